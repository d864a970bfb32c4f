/*
 * Loads Google Mobile Ads banners and interstitials, skipping both when RemoveAdsShared reports
 * that ads were removed. Interstitials also depend on the shared canShowAds flag. Dismissing an
 * interstitial clears that flag, and AppClass sets it again when the process returns to the
 * foreground, so no new interstitial loads between those two events.
 */
package zennetro.mytarotcardsdeck.app

import android.content.Context
import android.view.ViewGroup

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import zennetro.mytarotcardsdeck.removeads.RemoveAdsShared

object AdHelper {

    private const val bannerId = "YOUR_BANNER_AD_UNIT_ID"

    private const val interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID"

    /**
     * Read before every interstitial request and cleared on dismissal. It is restored only by the
     * ON_START observer registered in AppClass.
     */
    var canShowAds = true

    fun getIntAd(
        context: Context,
        onLoaded: (InterstitialAd) -> Unit,
        onClose: (() -> Unit)? = null
    ) {
        // If either check fails, no request is made and neither onLoaded nor onClose ever runs, so
        // callers must not wait on them to continue.
        if (!RemoveAdsShared.isAdsRemoved(context) && canShowAds) {
            InterstitialAd.load(context, interstitialId, AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        super.onAdLoaded(ad)
                        // Attached before the ad is passed to onLoaded, so dismissal is caught
                        // however the caller shows it.
                        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                canShowAds = false
                                onClose?.invoke()
                            }
                        }
                        onLoaded.invoke(ad)
                    }
                })
        }
    }

    fun loadBanner(container: ViewGroup?) {
        // A null container returns silently, with no view created.
        val context = container?.context ?: return
        if (RemoveAdsShared.isAdsRemoved(context)) return
        val view = AdView(container.context)
        view.adSize = AdSize.SMART_BANNER
        view.adUnitId = bannerId

        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // The view joins the container only after the first successful load, so a failed
                // request leaves the layout untouched and a refresh reuses the attached view.
                if (view.parent == null) container.addView(view)
            }
        }

        val adRequest = AdRequest.Builder()
            .build()
        view.loadAd(adRequest)
    }
}
