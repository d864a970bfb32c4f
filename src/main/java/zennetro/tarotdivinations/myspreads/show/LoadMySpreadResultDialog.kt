/*
 * Lists the saved results of one spread in a dialog and passes the picked result's id and
 * orientation to a callback. Rows come from the app repository, filtered by the spread id given at
 * construction; the adapter loads them when it is created and again after each long-press delete.
 * A tap calls the callback set through setOnTap, if any, then dismisses the dialog, so the
 * callback should be set before show is called.
 */
package zennetro.tarotdivinations.myspreads.show

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.DialogLoadSpreadBinding
import zennetro.mytarotcardsdeck.databinding.DialogLoadSpreadRowBinding
import zennetro.mytarotcardsdeck.myspread.models.MySpreadResultModel

class LoadMySpreadResultDialog(context: Context, private val spreadId: Int) {

    private val builder = AlertDialog.Builder(context)
    private val view: View = View.inflate(context, R.layout.dialog_load_spread, null)
    private val binding: DialogLoadSpreadBinding = DialogLoadSpreadBinding.bind(view)
    /**
     * Creating the adapter queries the database at once, so the list is already filled when the
     * dialog first shows.
     */
    private val adapter = LoadMySpreadResultAdapter()
    private var dialog: AlertDialog? = null

    init {
        binding.loadSpreadRecycler.layoutManager = LinearLayoutManager(context)
        binding.loadSpreadRecycler.adapter = adapter
        builder.setView(view)
    }

    /**
     * Returns the dialog itself, so setup can chain, as in LoadMySpreadResultDialog(context,
     * id).setOnTap { id, portrait -> ... }.show().
     */
    fun setOnTap(listener: (id: Int, isPortrait:Boolean) -> Unit) = apply {
        adapter.onTap = listener
    }

    fun show() {
        // The AlertDialog holding the content view is built on the first call and shown again on
        // later ones, as the view can sit in one dialog only.
        if (dialog == null) dialog = builder.create()
        dialog?.show()
    }

    inner class LoadMySpreadResultAdapter :
        RecyclerView.Adapter<LoadMySpreadResultAdapter.ViewHolder>() {

        var data = emptyList<MySpreadResultModel>()
        var onTap: ((id: Int, isPortrait:Boolean) -> Unit)? = null

        init {
            init()
        }

        /**
         * Swaps in a fresh list for the spread and redraws every row; runs on construction and
         * after each delete.
         */
        fun init() {
            data = AppClass.repository.db.getMySpreadsResults(spreadId)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.dialog_load_spread_row, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int = data.size

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val binding = DialogLoadSpreadRowBinding.bind(view)
            fun bind(position: Int) {
                // Listeners are rebound on each bind, so they capture the model at this position
                // in the current list.
                val model = data[position]
                binding.loadSpreadItemText.text = model.title
                // Long press deletes the saved result and reloads the list
                itemView.setOnLongClickListener {
                    AppClass.repository.db.deleteMySpreadResult(model.id)
                    init()
                    return@setOnLongClickListener true
                }
                itemView.setOnClickListener {
                    onTap?.invoke(model.id, model.isPortrait)
                    // Dismiss uses the dialog made by show, which exists whenever a row is on
                    // screen.
                    dialog?.dismiss()
                }
            }
        }
    }
}
