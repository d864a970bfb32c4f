/*
 * Shows a swipeable pager of card description pages, one per FlowModel passed in the launching
 * Intent, opening at a chosen index. launchFlow packs the list and the start index as extras.
 * onCreate reads them back, wires a FlowPagerAdapter to the ViewPager2 and attaches a
 * TabLayoutMediator that labels tabs from the adapter's titles. It then hands the list to the
 * adapter and jumps to the start page without animation.
 */
package zennetro.mytarotcardsdeck.description.flow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayoutMediator
import zennetro.mytarotcardsdeck.databinding.ActivityDescFlowBinding
import java.io.Serializable

class DescFlowActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDescFlowBinding
    private lateinit var flowData: List<FlowModel>
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDescFlowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast relies on the extra being the List that launchFlow stored under this key.
        flowData =
            intent.getSerializableExtra(ARG_FLOW_DATA) as List<FlowModel>
        position = intent.getIntExtra(ARG_FLOW_POSITION, 0)
        val adapter = FlowPagerAdapter(supportFragmentManager, lifecycle)
        binding.flowPager.adapter = adapter

        TabLayoutMediator(binding.flowTabLayout, binding.flowPager) { tab, position ->
            tab.text = adapter.getTitle(position)
        }.attach()
        adapter.swapData(flowData)
        // Runs after swapData, so the pager already has pages to move to.
        binding.flowPager.setCurrentItem(position, false)
    }

    companion object {
        private const val ARG_FLOW_DATA = "ARG_FLOW_DATA"
        private const val ARG_FLOW_POSITION = "ARG_FLOW_POSITION"

        /**
         * The list is cast to Serializable so putExtra stores it whole. position defaults to 0,
         * the first page.
         */
        fun launchFlow(context: Context, data: List<FlowModel>, position: Int = 0) {
            val intent = Intent(context, DescFlowActivity::class.java)
            intent.putExtra(ARG_FLOW_DATA, data as Serializable)
            intent.putExtra(ARG_FLOW_POSITION, position)
            context.startActivity(intent)
        }
    }
}
