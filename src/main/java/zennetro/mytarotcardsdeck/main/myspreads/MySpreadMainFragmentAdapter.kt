/*
 * Shows the user's saved spreads in a RecyclerView, one row per MySpreadModel, with a title and an
 * optional preview image from AppClass.repository. refreshData is the update path: it diffs the
 * current list against the new one, swaps in the new list and dispatches only the changed rows.
 * Each bound row reports taps and long taps to the onTap and onLongTap callbacks set by the owner.
 */
package zennetro.mytarotcardsdeck.main.myspreads

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.FragmentMainMyspreadItemBinding
import zennetro.mytarotcardsdeck.extensions.fadeIn
import zennetro.mytarotcardsdeck.extensions.gone
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel

class MySpreadMainFragmentAdapter :
    RecyclerView.Adapter<MySpreadMainFragmentAdapter.ViewHolder>() {

    /**
     * Holds the list that getItemCount and bind read by position. refreshData replaces it only
     * after it has been diffed against the old value.
     */
    var data: List<MySpreadModel> = emptyList()
    var onTap: ((MySpreadModel) -> Unit)? = null
    var onLongTap: ((MySpreadModel, View, Drawable) -> Unit)? = null

    fun refreshData(list: List<MySpreadModel>){
        // The diff runs against the old list, so it must happen before the assignment.
        // dispatchUpdatesTo must come after it, so that the adapter already reports the new count
        // when the notifications arrive.
        val result = DiffUtil.calculateDiff(DiffUtilCallback(data, list))
        data = list
        result.dispatchUpdatesTo(this)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.
            from(parent.context).inflate(R.layout.fragment_main_myspread_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return data.count()
    }
    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val binding = FragmentMainMyspreadItemBinding.bind(view)
        fun bind(position: Int){
            val currentData = data[position]
            // Rows without a stored preview hide the image. When the repository returns a null
            // drawable, a light gray placeholder is shown instead.
            if(AppClass.repository.mySpreadHasPreview(currentData.uuid)){
                AppClass.repository.getMySpreadPreview(currentData.uuid){drawable ->
                    if(drawable != null)
                        binding.msiImage.fadeIn {
                            binding.msiImage.setImageDrawable(drawable)
                        }
                    else
                        binding.msiImage.setImageDrawable(ColorDrawable(Color.LTGRAY))
                }
            } else
                binding.msiImage.gone()

            binding.msiTitle.text = currentData.title
            binding.root.setOnClickListener {
                onTap?.invoke(currentData)
            }
            binding.root.setOnLongClickListener {
                // Passes whatever drawable the image view holds now, which may be the gray
                // placeholder. Returning true consumes the long press, so no ordinary click
                // follows it.
                onLongTap?.invoke(currentData, it!!, binding.msiImage.drawable)
                true
            }
        }
    }
    class DiffUtilCallback(private val oldList: List<MySpreadModel>,
                           private val newList: List<MySpreadModel>): DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Rows are matched by _id. Contents count as changed when the title, the items or the
         * presence of a preview differ, so a newly saved preview rebinds the row.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition]._id == newList[newItemPosition]._id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.title == newItem.title
                    && oldItem.items == newItem.items
                    && AppClass.repository.mySpreadHasPreview(oldItem.uuid) ==
                    AppClass.repository.mySpreadHasPreview(newItem.uuid)
        }

    }
}
