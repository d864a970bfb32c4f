/*
 * Shows the daily card rows in a RecyclerView, each with a title, a card image and name, and an
 * indicator of whether the row is included in the notification. New lists arrive through swapData,
 * which diffs them against the current list so that only rows that changed are rebound. The inner
 * ViewHolder reads its row from the adapter's own data at bind time. It also routes taps and long
 * taps to the optional callbacks that the host assigns.
 */
package zennetro.mytarotcardsdeck.main.daily

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.extensions.invisible
import zennetro.mytarotcardsdeck.extensions.visible

class DailyAdapter : RecyclerView.Adapter<DailyAdapter.ViewHolder>() {

    /**
     * Assigned by the host; while null, a tap on a row does nothing.
     */
    var onTap: ((DailyCardItem) -> Unit)? = null
    /**
     * Receives the pressed row view as well as its item, so the host can anchor a popup to it or
     * read views inside it.
     */
    var onLongTap: ((View, DailyCardItem) -> Unit)? = null
    private var data: List<DailyCardItem> = emptyList()

    /**
     * Runs the diff on the calling thread and sends the resulting insert, remove, move and change
     * notifications to this adapter. It then keeps dailyCards as the list that later binds read.
     */
    fun swapData(dailyCards: List<DailyCardItem>) {
        val result = DiffUtil.calculateDiff(DiffCallback(data, dailyCards))
        result.dispatchUpdatesTo(this)
        data = dailyCards
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val titleTextView: TextView = view.findViewById(R.id.dTitle)
        private val cardImage: ImageView = view.findViewById(R.id.dCardImage)
        private val cardNameTextView: TextView = view.findViewById(R.id.dCardName)
        private val cardNotifyIndicator: ImageView = view.findViewById(R.id.dCardNotifyIndicator)

        /**
         * Reads data by position, so it depends on data already matching what the notifications
         * announced.
         */
        fun bind(position: Int) {
            // Each bind fades the row from transparent to opaque over 300 ms, including recycled
            // rows that are rebound.
            ObjectAnimator.ofFloat(itemView, View.ALPHA, 0f, 1f)
                .apply { duration = 300 }
                .start()

            val item = data[position]
            titleTextView.text = item.title
            // With a null cardId the row shows the blank card and no name.
            item.cardId?.let {
                cardImage.setImageDrawable(AppClass.cardDesc.getCardForId(it))
                cardNameTextView.text = AppClass.cardDesc.getNameForCard(it)
            } ?: run {
                cardImage.setImageResource(R.drawable.blank_freestyle_card)
                cardNameTextView.text = null
            }

            // Listeners are set again on every bind, so a recycled holder always reports the item
            // it currently shows.
            itemView.setOnClickListener { onTap?.invoke(item) }
            itemView.setOnLongClickListener {
                onLongTap?.invoke(it, item)
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same gesture.
                return@setOnLongClickListener true
            }
            // The indicator is driven both ways because a recycled holder may still carry the
            // previous row's state.
            if (!item.includedInNotification) {
                cardNotifyIndicator.invisible()
            } else {
                cardNotifyIndicator.visible()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_main_daily_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount() = data.size

    class DiffCallback(
        private val oldList: List<DailyCardItem>,
        private val newList: List<DailyCardItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        /**
         * Rows are matched by id; areContentsTheSame compares the title, cardId and the notify flag.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition].id == newList[newItemPosition].id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition].cardId == newList[newItemPosition].cardId
                    && oldList[oldItemPosition].title == newList[newItemPosition].title
                    && oldList[oldItemPosition].includedInNotification == newList[newItemPosition].includedInNotification
    }
}
