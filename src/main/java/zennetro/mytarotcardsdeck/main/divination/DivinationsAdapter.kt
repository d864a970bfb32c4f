/*
 * Feeds a RecyclerView with saved readings, one row per item showing its title and formatted date.
 * The owner replaces the whole list through swapData, which redraws every row. Taps and long taps
 * are passed out through two optional callbacks, each getting the row's item.
 */
package zennetro.mytarotcardsdeck.main.divination

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import zennetro.mytarotcardsdeck.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DivinationsAdapter : RecyclerView.Adapter<DivinationsAdapter.ViewHolder>() {

    private var data: List<DivinationItem> = listOf()
    /**
     * Compares country display names, so any locale whose country is the US gets month-first 0–11
     * hour time, e.g. "Mon, March 4, 03:05 PM"; others get day-first 24-hour time, e.g. "Mon, 4
     * March, 15:05".
     */
    private val dateFormatter = if (Locale.getDefault().displayCountry == Locale.US.displayCountry) {
        SimpleDateFormat("EEE, MMMM d, KK:mm a", Locale.getDefault())
    } else {
        SimpleDateFormat("EEE, d MMMM, HH:mm", Locale.getDefault())
    }

    var onTap : ((DivinationItem) -> Unit)? = null
    var onLongTap : ((View, DivinationItem) -> Unit)? = null

    fun swapData(divinations: List<DivinationItem>) {
        data = divinations
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_main_div_item, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleTextView = view.findViewById<TextView>(R.id.mdiTitleText)
        private val dateTextView = view.findViewById<TextView>(R.id.mdiDateText)

        fun bind(position: Int) {
            val divItem = data[position]

            titleTextView.text = divItem.title
            dateTextView.text = dateFormatter.format(Date(divItem.dateMillis))

            itemView.setOnClickListener { onTap?.invoke(divItem) }
            // Returning true consumes the long press, so releasing the finger does not also fire
            // the click listener.
            itemView.setOnLongClickListener { view ->
                onLongTap?.invoke(view, divItem)
                true
            }
        }
    }
}
