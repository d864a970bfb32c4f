/*
 * Hosts the daily card list screen. It inflates a view binding and builds a DailyAdapter, then
 * routes a tap to the card description screen and a long tap to a popup for sharing, deleting and
 * toggling notification. Rows come from the repository's daily LiveData, observed with the view
 * lifecycle owner so that updates stop with the view. Each time the fragment is shown or hidden,
 * it asks prefs to check the daily cards.
 */
package zennetro.mytarotcardsdeck.main.daily

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.FragmentMainDailyBinding
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.other.share.ShareSpreadHelper
import zennetro.mytarotcardsdeck.removeads.RemoveAdsDialog
import zennetro.mytarotcardsdeck.removeads.RemoveAdsShared

class DailyCardFragment : Fragment() {

    private var binding: FragmentMainDailyBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMainDailyBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dailyAdapter = DailyAdapter()
        // Requires the tapped row to have a non-null cardId.
        dailyAdapter.onTap = {
            CardDescriptionActivity.launch(requireContext(), it.cardId!!, it.title)
        }
        dailyAdapter.onLongTap = { itemView, item ->
            DailyItemPopup(itemView, item.includedInNotification)
                .setOnShareClick {
                    // Shares the card image view found inside the long-pressed row, together with
                    // the card's name and the row title.
                    ShareSpreadHelper(itemView.findViewById<View>(R.id.dCardImage))
                        .isDayItem(AppClass.cardDesc.getNameForCard(item.cardId!!), item.title)
                        .share()
                }
                .setOnDeleteClick { AppClass.repository.deleteDailyCard(item) }
                .setOnSetNotifyClick {
                    // Without ads removed, notify can be enabled only while the db's
                    // canEnableNotify allows it; otherwise the remove-ads dialog opens instead.
                    if (!RemoveAdsShared.isAdsRemoved(requireContext()) && !AppClass.repository.db.canEnableNotify()) {
                        RemoveAdsDialog.launch(requireActivity() as AppCompatActivity)
                    } else {
                        AppClass.repository.db.addDailyToNotify(item.id!!)
                    }
                }
                .setOnClearNotifyClick { AppClass.repository.db.removeDailyFromNotify(item.id!!) }
                .show()
        }
        AppClass.repository.db.getDailyLiveData().observe(viewLifecycleOwner, Observer {
            // Computed before swapData, while itemCount still holds the old size. For example,
            // going from 3 rows to 4 scrolls to the top, while 4 rows to 3 does not.
            val scrollToTop = it.size > dailyAdapter.itemCount
            dailyAdapter.swapData(it)
            if (scrollToTop) {
                binding?.mainDailyRV?.smoothScrollToPosition(0)
            }
        })
        binding?.mainDailyRV?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = dailyAdapter
        }
    }

    /**
     * Called for both directions, so the daily card check runs when the fragment becomes hidden as
     * well as when it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        AppClass.prefs.checkDailyCards()
    }
}
