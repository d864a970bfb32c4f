/*
 * A full-screen dialog that offers the ad-removal purchase and shows a horizontal carousel of
 * slides that advances on its own. launch checks the billing state and whether ads are already
 * removed before showing it. onViewCreated wires up the carousel and the purchase and restore
 * buttons, whose billing callbacks all go to processPurchaseResult. The auto-scroll coroutine
 * starts when the dialog window is shown and is cancelled by a touch on the carousel, by cancel or
 * by dismiss. The adapter builds its slides from a string array and pairs each title with an icon
 * by its index.
 */
package zennetro.mytarotcardsdeck.removeads

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.DialogRemoveAdsBinding
import zennetro.mytarotcardsdeck.databinding.DialogRemoveAdsItemBinding
import zennetro.mytarotcardsdeck.extensions.log
import zennetro.mytarotcardsdeck.extensions.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoveAdsDialog : DialogFragment() {
    private lateinit var binding: DialogRemoveAdsBinding
    /**
     * Holds the auto-scroll coroutine so the touch, cancel and dismiss handlers can stop it; it
     * stays null until the dialog is first shown.
     */
    private var recyclerScrollJob: Job? = null

    companion object {
        private const val removeAdsDialogTag = "removeAdsDialogTag"

        fun launch(activity: AppCompatActivity) {
            log("Dialog launch called")

            // The dialog is not shown unless billing exists, reports a connection and has sku
            // details, because the price label depends on those details.
            if (AppClass.billing == null || AppClass.billing?.isBillingConnected == false || AppClass.billing?.skuDetails == null) {
                activity.toast(activity.getString(R.string.billing_error_connection))
                return
            }

            if (RemoveAdsShared.isAdsRemoved(activity)) {
                activity.toast(activity.getString(R.string.ra_already_removed))
                return
            }

            RemoveAdsDialog().show(activity.supportFragmentManager, removeAdsDialogTag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the no-title style is set before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.RemoveAdsDialogStyle)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The lateinit binding is assigned here, before onViewCreated and startRecyclerScroll read
        // it.
        binding = DialogRemoveAdsBinding.inflate(layoutInflater)

        return binding.root
    }

    /**
     * Setup UI views
     * @param view: [View]
     * @param savedInstanceState: [Bundle]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val snapHelper = LinearSnapHelper()
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        binding.raRecycler.layoutManager = layoutManager
        binding.raRecycler.adapter = RemoveAdsTopAdapter(binding.raRecycler.context)
        // The snap helper settles the list on one slide after a fling.
        snapHelper.attachToRecyclerView(binding.raRecycler)

        // The touch is passed on to the recycler's own handling and then consumed by returning
        // true. Any touch cancels auto-scroll, and nothing in this class restarts it.
        binding.raRecycler.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                with(binding) {
                    raRecycler.onTouchEvent(event)
                    recyclerScrollJob?.cancel()
                    return true
                }
            }
        })

        // While a purchase is pending, the button shows the pending title and gets no click
        // listener, so tapping it does nothing.
        if (RemoveAdsShared.isPending(requireContext())) {
            binding.raPurchaseButton.text = getString(R.string.ra_pending_title)
        } else {
            // If sku details are missing, the button keeps the text from its layout.
            AppClass.billing?.skuDetails?.let {
                binding.raPurchaseButton.text =
                        getString(R.string.ra_purchase_tmp, it.price)
            }

            binding.raPurchaseButton.setOnClickListener {
                AppClass.billing?.beginPurchase(requireActivity())
                { result -> processPurchaseResult(result) }
            }
        }

        // Restore sends isRestore = true so a success shows the restored message instead of the
        // purchased one.
        binding.raRestorePurchases.setOnClickListener {
            AppClass.billing?.queryPurchases(requireContext())
            { result -> processPurchaseResult(result, true) }
        }

        // Scrolling starts only once the dialog window is visible, not when the view is created.
        dialog?.setOnShowListener {
            startRecyclerScroll()
        }
    }

    /**
     * Handles Parchase/Restore results
     *
     * @param result: [PurchaseResult]
     * @param isRestore: [Boolean] optional parameter, is Restore or Purchase
     */
    private fun processPurchaseResult(result: PurchaseResult, isRestore: Boolean = false) {
        // Success and Pending show a toast and close the dialog. Error only shows its reason and
        // leaves the dialog open for another try. Any other result is ignored.
        when (result) {
            is PurchaseResult.Successfully -> {
                requireContext().toast(
                        getString(
                                if (isRestore) R.string.ra_restored_message
                                else R.string.ra_purchased_message
                        )
                )

                dismiss()
            }
            is PurchaseResult.Pending -> {
                requireContext().toast(getString(R.string.ra_pending_message))

                dismiss()
            }
            is PurchaseResult.Error -> {
                context?.run {
                    toast(result.reason)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Scrolls recycler about every three seconds
     */
    private fun startRecyclerScroll() {
        with(binding) {
            // The loop runs on IO so Thread.sleep does not block the UI, and it switches to Main
            // only to scroll. With four items the positions go 1, 2, 3, 0, 1 and so on. A null
            // adapter counts as zero items, so the position stays 0. A cancelled job is noticed at
            // the withContext switch, and the exception it throws is caught below, which ends the
            // loop.
            recyclerScrollJob = MainScope().launch(Dispatchers.IO) {
                try {
                    val recyclerAdapter = raRecycler.adapter as? RemoveAdsTopAdapter
                    var recyclerScrollPosition = 0

                    while (true) {
                        Thread.sleep(3000)

                        recyclerScrollPosition++

                        if (recyclerScrollPosition >= (recyclerAdapter?.itemCount ?: 0)) {
                            recyclerScrollPosition = 0
                        }

                        withContext(Dispatchers.Main) {
                            raRecycler.smoothScrollToPosition(recyclerScrollPosition)
                        }
                    }
                } catch (exception: Exception) {
                    log(exception.message)
                    recyclerScrollJob?.cancel()
                }
            }
        }
    }

    /**
     * Setup dialog size
     */
    override fun onStart() {
        super.onStart()
        // The size is set in onStart because the dialog window exists by then.
        dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Cancel and dismiss both stop the scroll job before closing.
        dialog?.setOnCancelListener {
            recyclerScrollJob?.cancel()
            dismiss()
        }

        dialog?.setOnDismissListener {
            recyclerScrollJob?.cancel()
            dismiss()
        }
    }

    /**
     * Inner class of Recycler,
     * @property data: [List]<[RemoveAdsTopItem]>
     */
    class RemoveAdsTopAdapter(context: Context) :
            RecyclerView.Adapter<RemoveAdsTopAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) :
                RecyclerView.ViewHolder(view) {
            /**
             * The item binding is created once per holder and reused each time bind is called.
             */
            private val binding: DialogRemoveAdsItemBinding = DialogRemoveAdsItemBinding.bind(itemView)

            fun bind(item: RemoveAdsTopItem) {
                binding.run {
                    raiImage.setImageResource(item.imageRes)
                    raiText.text = item.title
                }
            }
        }

        /**
         * The list is built once when the adapter is created. Titles at indexes 0 to 2 get their
         * own icons, and every later title gets ic_ra_share, so with five titles both index 3 and
         * index 4 show the share icon.
         */
        val data: List<RemoveAdsTopItem> =
                context.resources
                        .getStringArray(R.array.ra_slider_titles)
                        .mapIndexed { index, s ->
                            RemoveAdsTopItem(
                                    s, when (index) {
                                0 -> R.drawable.ic_ra_ads
                                1 -> R.drawable.ic_ra_stats
                                2 -> R.drawable.ic_ra_notify
                                else -> R.drawable.ic_ra_share
                            }
                            )
                        }

        /**
         * attachToRoot is false because the RecyclerView attaches the item view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.dialog_remove_ads_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(data[position])
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Data class of item
         *
         * @property title: [String]
         * @property imageRes: [Int]
         */
        data class RemoveAdsTopItem(val title: String, val imageRes: Int)
    }
}
