/*
 * Supplies ViewPager2 with one DescFlowFragment per FlowModel, and tab titles for the mediator.
 * The data starts empty, so the pager shows nothing until swapData is called.
 */
package zennetro.mytarotcardsdeck.description.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FlowPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private var data: List<FlowModel> = emptyList()

    override fun getItemCount(): Int = data.size

    override fun createFragment(position: Int): Fragment {
        return DescFlowFragment.getInstance(data[position].cardInt)
    }

    fun swapData(newData: List<FlowModel>) {
        this.data = newData
        // Refreshes the whole pager, because the list is replaced rather than edited.
        notifyDataSetChanged()
    }

    /**
     * A null title falls back to the index, so position 2 reads "Position 2".
     */
    fun getTitle(position: Int): String = data[position].cardTitle ?: "Position $position"
}
