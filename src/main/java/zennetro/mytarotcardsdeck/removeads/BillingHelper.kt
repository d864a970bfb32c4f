/*
 * Wraps a Play Billing client for one in-app product and keeps purchase state in RemoveAdsShared.
 * connect must run first. When setup succeeds, it rechecks a stored pending purchase, or
 * acknowledges a stored unacknowledged one, or, if no token is stored, loads the product details
 * that beginPurchase needs. beginPurchase saves the caller's callback, and the shared purchase
 * listener later reports through it. queryPurchases reports through its own callback instead. Both
 * paths save the token to preferences and pass purchased items to acknowledgedPurchase.
 */
package zennetro.mytarotcardsdeck.removeads

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.extensions.log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Suppress("PrivatePropertyName")
class BillingHelper(context: Context) {
    /**
     * Product id used both to query product details and to match restored purchases in
     * queryPurchases.
     */
    private val removeAdsSku = "full_app"
    private val sharedPrefs = RemoveAdsShared(context)

    /**
     * Becomes true only after a successful setup and false on a service disconnect; queryPurchases
     * fails at once while it is false.
     */
    var isBillingConnected = false
    /**
     * Stays null until querySkuData gets a non-empty list; beginPurchase reports a data error
     * while it is null.
     */
    var skuDetails: SkuDetails? = null

    /**
     * Set only by beginPurchase; until then the ?. calls below skip reporting, but preference
     * writes still happen.
     */
    private var onPurchaseResult: ((PurchaseResult) -> Unit)? = null

    /**
     * Receives the outcome of launchBillingFlow.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchaseList ->
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchaseList.isNullOrEmpty()) {
                    val reason = context.getString(R.string.billing_error_process_purchase)
                    onPurchaseResult?.invoke(PurchaseResult.Error(reason))
                } else {
                    // Only the first purchase is examined; any others in the list are ignored.
                    val purchaseInfo = purchaseList[0]

                    when (purchaseInfo.purchaseState) {
                        Purchase.PurchaseState.PURCHASED -> {
                            // The callback runs before setIsRemoved and the acknowledgement, so it
                            // cannot observe their effects.
                            onPurchaseResult?.invoke(PurchaseResult.Successfully)
                            sharedPrefs.setIsRemoved(purchaseInfo.purchaseToken)

                            acknowledgedPurchase(purchaseInfo.purchaseToken)
                        }

                        Purchase.PurchaseState.PENDING -> {
                            onPurchaseResult?.invoke(PurchaseResult.Pending)
                            sharedPrefs.setIsPending(purchaseInfo.purchaseToken)
                        }

                        else -> {
                            val reason = context.getString(R.string.billing_error_unspecified)
                            onPurchaseResult?.invoke(PurchaseResult.Error(reason))
                        }
                    }
                }
            }
            // No callback is invoked, so the caller gets no result for a cancelled flow.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Nothing to do there.
            }
            else -> {
                // Every other response code is logged and reported to the caller as a connection
                // error.
                log(billingResult.debugMessage)

                val reason = context.getString(R.string.billing_error_connection)
                onPurchaseResult?.invoke(PurchaseResult.Error(reason))
            }
        }
    }

    /**
     * Property initializers run top to bottom, so purchaseListener must stay declared above this
     * line to be set when it is passed in. enablePendingPurchases is what allows the PENDING
     * branch to occur.
     */
    private val billingClient: BillingClient =
        BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchaseListener)
            .build()

    /**
     * The context is kept for the error strings that queryPurchases builds.
     */
    fun connect(context: Context) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    isBillingConnected = true

                    // When a token is already stored, product details are never loaded on this
                    // path, so skuDetails stays null.
                    if (sharedPrefs.getPurchaseTokenId() != null) {
                        if (sharedPrefs.isPending()) {
                            // The empty callback discards the result; queryPurchases updates the
                            // preferences itself.
                            queryPurchases(context) {}
                        } else if (!sharedPrefs.isAcknowledged()) {
                            // The token is read again because the getter is nullable and smart
                            // casts do not apply to call results.
                            val token = sharedPrefs.getPurchaseTokenId()

                            if (token != null) {
                                acknowledgedPurchase(token)
                            }
                        }
                    } else {
                        log("Querying sku data")
                        querySkuData()
                    }
                } else {
                    log(billingResult.debugMessage)
                }
            }

            override fun onBillingServiceDisconnected() {
                isBillingConnected = false
            }
        })
    }

    fun disconnect() {
        billingClient.endConnection()
    }

    /**
     * Requests details for the single in-app product and keeps only the first entry returned.
     */
    private fun querySkuData() {
        val skuDetailsParams =
            SkuDetailsParams.newBuilder().setSkusList(listOf(removeAdsSku)).setType(BillingClient.SkuType.INAPP).build()
        billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, list ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (list.isNullOrEmpty()) {
                        log("sku list is empty")
                    } else {
                        log("sku list not empty")
                        skuDetails = list[0]
                    }
                }
                else -> {
                    log(billingResult.debugMessage)
                }
            }
        }
    }

    fun beginPurchase(
        activity: Activity,
        callback: (PurchaseResult) -> Unit
    ) {
        // The callback is replaced before the null check, so even a failed call overwrites any
        // earlier callback.
        onPurchaseResult = callback

        // Here let runs on the helper itself, and the block returns early from beginPurchase when
        // no details are loaded.
        skuDetails ?: let {
            callback.invoke(PurchaseResult.Error(activity.getString(R.string.billing_error_data)))
            return
        }

        billingClient.launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails!!).build())
    }

    /**
     * Each call launches in a new MainScope. Only an OK response marks the purchase acknowledged.
     * Any other code leaves the flag unset, so the next connect retries with the stored token.
     */
    private fun acknowledgedPurchase(token: String) = MainScope().launch {
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()

        billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    sharedPrefs.setAcknowledged()
                }
            }
        }
    }

    /**
     * When not connected, onResult is invoked synchronously with an error and nothing is queried.
     */
    fun queryPurchases(context: Context, onResult: (PurchaseResult) -> Unit) {
        if (!isBillingConnected) {
            val errorAction =
                PurchaseResult.Error(context.getString(R.string.billing_error_connection))
            return onResult.invoke(errorAction)
        }

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(
                billingResult: BillingResult,
                purchases: MutableList<Purchase>
            ) {
                // The response is handled on the main dispatcher, so onResult and the preference
                // writes run there.
                MainScope().launch(Dispatchers.Main) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (purchases.isEmpty()) {
                            val errorAction = PurchaseResult.Error(context.getString(R.string.billing_no_items_found))
                            onResult.invoke(errorAction)
                        } else {
                            // Only the first purchase is checked; if it is for another product,
                            // the result is "no items" even when a later entry matches.
                            val purchase = purchases[0]

                            if (purchase.skus.contains(removeAdsSku)) {
                                when (purchase.purchaseState) {
                                    Purchase.PurchaseState.PURCHASED -> {
                                        // A restored purchase is flagged and its token saved.
                                        // Acknowledgement is requested only when the store reports
                                        // it unacknowledged.
                                        sharedPrefs.setIsRestored()
                                        sharedPrefs.setPurchaseTokenId(purchase.purchaseToken)

                                        if (!purchase.isAcknowledged) {
                                            acknowledgedPurchase(purchase.purchaseToken)
                                        }

                                        onResult.invoke(PurchaseResult.Successfully)
                                    }
                                    // The callback runs before the token is saved as pending. The
                                    // next connect that finds the pending flag queries again.
                                    Purchase.PurchaseState.PENDING -> {
                                        onResult.invoke(PurchaseResult.Pending)
                                        sharedPrefs.setIsPending(purchase.purchaseToken)
                                    }
                                    else -> {
                                        val errorAction = PurchaseResult.Error(context.getString(R.string.billing_no_items_found))
                                        onResult.invoke(errorAction)
                                    }
                                }
                            } else {
                                val errorAction = PurchaseResult.Error(context.getString(R.string.billing_no_items_found))
                                onResult.invoke(errorAction)
                            }
                        }
                    } else {
                        // A failed query response is reported with the connection error string.
                        val errorAction = PurchaseResult.Error(context.getString(R.string.billing_error_connection))
                        onResult.invoke(errorAction)
                    }
                }
            }
        })
    }
}
