// Stand-in for the Play Billing library, which no registry here serves. Only the members the app
// calls; the app never builds these itself, a test builds one to register it with BillingClient.
package com.android.billingclient.api

class Purchase(
    val purchaseState: Int,
    val purchaseToken: String,
    val skus: List<String>,
    val isAcknowledged: Boolean = false,
    val originalJson: String = "{}"
) {
    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class SkuDetails(val price: String)

class SkuDetailsParams private constructor(val skusList: List<String>) {
    class Builder {
        private var skus = listOf<String>()

        fun setSkusList(skus: List<String>) = apply { this.skus = skus }

        fun setType(type: String) = this

        fun build() = SkuDetailsParams(skus)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor() {
    class Builder {
        /**
         * Ignored here, unlike Play Billing, which launches the flow for this product.
         */
        fun setSkuDetails(skuDetails: SkuDetails) = this

        fun build() = BillingFlowParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor() {
    class Builder {
        fun setPurchaseToken(token: String) = this

        fun build() = AcknowledgePurchaseParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
