// Stand-in for the Google Mobile Ads SDK, which no registry here serves. Only the members the app
// calls; no ad is ever loaded, so no listener ever hears onAdLoaded and the banner shows nothing.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

object MobileAds {
    fun initialize(context: Context) {}

    fun setAppVolume(volume: Float) {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize private constructor() {
    companion object {
        val SMART_BANNER = AdSize()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /**
     * Loads nothing here, unlike the SDK, which requests an ad.
     */
    fun loadAd(request: AdRequest) {}
}
