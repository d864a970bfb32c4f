// Stand-in for the Play Billing library, which no registry here serves. Only the members the app
// calls. It connects, lists each requested product with a price, answers every purchase as not
// paid, and finds only the purchase a test itself registered through BillingClient.registerPurchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 2
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null

        fun enablePendingPurchases() = this

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun build() = BillingClient(listener)
    }

    companion object {
        private var registered: Purchase? = null

        fun newBuilder(context: Context) = Builder()

        /** Test-only: the purchase queryPurchasesAsync finds from now on; null finds none again. */
        fun registerPurchase(purchase: Purchase?) {
            registered = purchase
        }
    }

    /**
     * Reports OK synchronously, before startConnection returns, whereas the real client reports
     * setup later; onBillingServiceDisconnected is never called here.
     */
    fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {}

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), params.skusList.map { SkuDetails("\$0.99") })
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.ERROR, "Not paid: billing is a stand-in"), null)
    }

    /**
     * Answers OK at once, whatever token the params carry.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK))
    }

    /**
     * Returns the one registered purchase whatever skuType asks for; the registration is shared by
     * every client instance.
     */
    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), listOfNotNull(registered).toMutableList())
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}
