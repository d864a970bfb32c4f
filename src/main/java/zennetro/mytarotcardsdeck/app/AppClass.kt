/*
 * Builds the app-wide objects in the companion, then sets up ads, daily notifications, billing and
 * the interstitial gate at process start. The lateinit fields are assigned first thing in
 * onCreate, so code running later can use them directly.
 */
package zennetro.mytarotcardsdeck.app

import android.app.Application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.MobileAds

import zennetro.mytarotcardsdeck.db.Preferences
import zennetro.mytarotcardsdeck.description.DescriptionHelper
import zennetro.mytarotcardsdeck.extensions.log
import zennetro.mytarotcardsdeck.main.daily.notify.DailyNotificationsHelper
import zennetro.mytarotcardsdeck.removeads.BillingHelper
import zennetro.mytarotcardsdeck.removeads.RemoveAdsShared

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AppClass : Application() {
    companion object {
        /**
         * Stays null unless RemoveAdsShared.isNeedBillingStart returned true at launch, so users
         * must null-check it.
         */
        var billing: BillingHelper? = null
        lateinit var repository: MainRepository
        lateinit var prefs: Preferences
        lateinit var cardDesc: DescriptionHelper
    }


    override fun onCreate() {
        super.onCreate()
        repository = MainRepository(this)
        prefs = Preferences(this)
        cardDesc = DescriptionHelper(this)


        MobileAds.initialize(this)
        // Near-mute level on the SDK's 0 to 1 scale, so ad audio plays very quietly.
        MobileAds.setAppVolume(0.01f)

        // The daily notification is rescheduled only when at least one daily card asks for
        // notifying and a notify time is saved.
        MainScope().launch {
            if (repository.db.getDailyCardsWithNotify().isNotEmpty()
                && prefs.getNotifyTime() != null
            ) DailyNotificationsHelper.setNotification(this@AppClass)
        }

        if (RemoveAdsShared.isNeedBillingStart(this)) {
            log("launching billing connection")
            billing = BillingHelper(this).apply { connect(this@AppClass) }
        }

        // Allow interstitials again whenever the app comes back to the foreground
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : LifecycleObserver {
                // The process-level ON_START fires when the first activity starts and again on
                // each return from the background.
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onStart() {
                    AdHelper.canShowAds = true
                }
            }
        )
    }
}
