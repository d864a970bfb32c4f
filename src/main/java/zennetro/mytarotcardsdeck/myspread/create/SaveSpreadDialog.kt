/*
 * Shows a dialog where the user names and describes a spread and drags its place items into order,
 * then hands the title, description and reordered list to a callback. The constructor copies the
 * items into a mutable list that the adapter and the drag callback share, wires both buttons,
 * fills in any existing title and description, and prepares a builder. The dialog itself exists
 * only after show(). Without a callback from attachOnSaveCallback, save just dismisses.
 */
package zennetro.mytarotcardsdeck.myspread.create

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.databinding.MyspreadSaveSpreadBinding
import zennetro.mytarotcardsdeck.dialogs.TitleInputDialog
import zennetro.mytarotcardsdeck.myspread.models.MySpreadPlaceItem

class SaveSpreadDialog(
    context: Context,
    initItems: List<MySpreadPlaceItem>,
    initTitle: String? = null,
    initDesc: String? = null) {

    private val view: MyspreadSaveSpreadBinding
    private var onSaveCallback: ((title: String, desc: String?, orderedList: List<MySpreadPlaceItem>) -> Unit)? = null
    private val dialogBuilder: AlertDialog.Builder
    private var alertDialog: AlertDialog? = null
    private val items = mutableListOf<MySpreadPlaceItem>()
    /**
     * Long-press dragging is turned off in ItemDragHelper, so a drag starts only from the handle's
     * touch listener set in bind.
     */
    private var itemDragHelper = ItemTouchHelper(ItemDragHelper())

    init {
        val layoutInflater = LayoutInflater.from(context)
        view = MyspreadSaveSpreadBinding.inflate(layoutInflater)
        items.addAll(initItems)

        view.msSaveFlowOrderRV.layoutManager = LinearLayoutManager(context)
        view.msSaveFlowOrderRV.adapter = FlowOrderAdapter()
        itemDragHelper.attachToRecyclerView(view.msSaveFlowOrderRV)

        view.msSaveSpreadButton.setOnClickListener {
            // A null or blank title falls back to TitleInputDialog.defaultTitle. The description
            // is passed as typed and may be an empty string.
            val title = if (view.titleInclude.msInputSpreadTitle.text.isNullOrBlank())
                TitleInputDialog.defaultTitle
            else
                view.titleInclude.msInputSpreadTitle.text.toString()

            val desc = view.titleInclude.msInputSpreadDescription.text?.toString()

            // The callback receives the same list object the dialog reorders, in its current
            // order.
            onSaveCallback?.invoke(title, desc, items)
            // alertDialog is null until show() runs, so this does nothing before then.
            alertDialog?.dismiss()
        }

        view.msSaveCloseButton.setOnClickListener {
            alertDialog?.dismiss()
        }

        // if edit
        if (initTitle != null) {
            view.titleInclude.msInputSpreadTitle.setText(initTitle)
            // Puts the cursor after the prefilled title.
            view.titleInclude.msInputSpreadTitle.setSelection(initTitle.length)
        }

        if (initDesc != null) {
            view.titleInclude.msInputSpreadDescription.setText(initDesc)
        }

        dialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogMySpreadSaveTheme).apply {
            setView(view.root)
        }
    }

    fun attachOnSaveCallback(callback: (title: String, desc: String?, orderedList: List<MySpreadPlaceItem>) -> Unit): SaveSpreadDialog {
        this.onSaveCallback = callback
        return this
    }

    fun show() {
        // Each call creates a new dialog from the same builder and replaces the reference, so the
        // buttons dismiss only the latest one.
        alertDialog = dialogBuilder.create().apply {
            show()
        }
    }

    inner class FlowOrderAdapter :
        RecyclerView.Adapter<FlowOrderAdapter.FlowOrderVH>() {
        inner class FlowOrderVH(view: View) : RecyclerView.ViewHolder(view) {
            private val itemTitle = view.findViewById<TextView>(R.id.msSaveItemTitle)
            private val itemDragIcon = view.findViewById<ImageView>(R.id.msSaveItemDrag)

            fun bind(position: Int) {
                val item = items[position]

                // Items without a title show a fixed label.
                itemTitle.text = item.title ?: "No title"

                // Returning false lets the touch event continue, while ACTION_DOWN starts the drag
                // at once.
                itemDragIcon.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        itemDragHelper.startDrag(this)
                    }
                    return@setOnTouchListener false
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = FlowOrderVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.myspread_save_spread_flow_item, parent, false)
        )

        override fun onBindViewHolder(holder: FlowOrderVH, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount() = items.size
    }

    inner class ItemDragHelper: ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        0) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The dragged item is moved in the list first, then the adapter is told. For example,
            // dragging A from 0 onto 2 in [A,B,C] removes it to give [B,C], inserts it at 2 to
            // give [B,C,A], and then notifies a move from 0 to 2.
            val dragItem = items[viewHolder.adapterPosition]
            items.remove(dragItem)
            items.add(target.adapterPosition, dragItem)
            recyclerView.adapter?.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        /**
         * Swiping is disabled below, so this never has work to do.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun isLongPressDragEnabled() = false

        override fun isItemViewSwipeEnabled() = false
    }
}
