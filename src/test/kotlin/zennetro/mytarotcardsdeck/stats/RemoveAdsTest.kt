/*
 * Robolectric tests of the remove-ads purchase and of the actions that need it.
 * BillingClient.registerPurchase sets the purchase the billing client reports, and the @After hook
 * clears it so no test inherits a purchase. One test buys and restores from the settings dialog.
 * The other two run tryGates, which tries four paid-only actions and reports for each whether the
 * remove-ads dialog opened and whether the action took effect. Unpaid, every action must open the
 * dialog and fail. After a registered purchase is queried, every action must succeed with no
 * dialog.
 */
package zennetro.mytarotcardsdeck.stats

import android.content.ContentValues
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zennetro.mytarotcardsdeck.MainActivity
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.freshApp
import zennetro.mytarotcardsdeck.idle
import zennetro.mytarotcardsdeck.idleUntil
import zennetro.mytarotcardsdeck.latestDialog
import zennetro.mytarotcardsdeck.main.daily.DailyCardItem
import zennetro.mytarotcardsdeck.pickPopupItem
import zennetro.mytarotcardsdeck.removeads.RemoveAdsShared
import zennetro.mytarotcardsdeck.settles
import zennetro.mytarotcardsdeck.statistic.StatsActivity

@RunWith(RobolectricTestRunner::class)
class RemoveAdsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = freshApp()

    @After
    fun noPurchase() = BillingClient.registerPurchase(null)

    @Test
    fun removeAdsFromSettingsBuysUnpaidAndRestoresARegisteredPurchase() {
        // The remove-ads dialog is opened from the settings dialog and found by its
        // removeAdsDialogTag.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.topBarSettings).performClick()
        latestDialog().findViewById<View>(R.id.sRemoveAds)!!.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("removeAdsDialogTag") as DialogFragment
        val buy = dialog.requireView().findViewById<Button>(R.id.raPurchaseButton)
        val restore = dialog.requireView().findViewById<View>(R.id.raRestorePurchases)
        assertEquals(app.getString(R.string.ra_purchase_tmp, "$0.99"), buy.text)

        // With no purchase registered, restore shows billing_no_items_found, and buying shows
        // billing_error_connection without removing ads.
        restore.performClick(); idle()
        assertEquals(app.getString(R.string.billing_no_items_found), ShadowToast.getTextOfLatestToast())
        buy.performClick(); idle()
        assertEquals(app.getString(R.string.billing_error_connection), ShadowToast.getTextOfLatestToast())
        assertFalse(RemoveAdsShared.isAdsRemoved(app))

        // A PURCHASED purchase of full_app is what restore must recognise, show
        // ra_restored_message for, and record as ads removed.
        BillingClient.registerPurchase(Purchase(Purchase.PurchaseState.PURCHASED, "token", listOf("full_app")))
        restore.performClick(); idle()
        assertEquals(app.getString(R.string.ra_restored_message), ShadowToast.getTextOfLatestToast())
        assertTrue(RemoveAdsShared.isAdsRemoved(app))
    }

    @Test
    fun unpaidGatedActionsOpenRemoveAdsInstead() {
        assertEquals(List(4) { true to false }, tryGates())
    }

    @Test
    fun restoredPurchaseAllowsGatedActions() {
        BillingClient.registerPurchase(Purchase(Purchase.PurchaseState.PURCHASED, "token", listOf("full_app")))
        // Querying loads the registered purchase into the app's billing, and idle lets its
        // callback finish before any gate is tried.
        AppClass.billing!!.queryPurchases(app) {}
        idle()
        assertEquals(List(4) { false to true }, tryGates())
    }

    /**
     * Tries the watermark switch, a second notified daily card from the list and from the new-card
     * dialog, and the last-7-days statistics; for each: did the remove-ads dialog open, did it take effect.
     */
    private fun tryGates(): List<Pair<Boolean, Boolean>> {
        // A is already in the notification and B is not. One statistic row is dated three days
        // back (86,400,000 ms a day) for the statistics gate.
        val db = AppClass.repository.db
        val now = System.currentTimeMillis()
        db.saveDailyCard(DailyCardItem(title = "A", cardId = 1, lastUpdateMillis = now, includedInNotification = true))
        val second = db.saveDailyCard(DailyCardItem(title = "B", cardId = 2, lastUpdateMillis = now))
        db.writableDatabase.insert("statistic", null, ContentValues().apply { put("date", now - 3 * 86_400_000L); put("card", 5) })

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.topBarSettings).performClick()
        // For the watermark switch, taking effect means the watermark status turns off.
        latestDialog().findViewById<CompoundButton>(R.id.sRemoveWatermark)!!.performClick()
        val results = mutableListOf(offered(main) to !AppClass.prefs.getWatermarkStatus())

        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_daily
        val rv = main.findViewById<RecyclerView>(R.id.mainDailyRV)
        // The daily tab shows both cards together with a dialog, and that dialog is dismissed
        // before the long press.
        idleUntil { rv.childCount == 2 && ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        rv.getChildAt(0).performLongClick()
        pickPopupItem(2)
        // For the list popup, taking effect means card B ends up in the notification, checked
        // through settles with 2000.
        results += offered(main) to settles(2000) { db.getDailyCard(second)!!.includedInNotification }

        main.findViewById<View>(R.id.mainNew).performClick()
        val notify = latestDialog().findViewById<CompoundButton>(R.id.newDailyNotificationSwitch)!!
        notify.performClick()
        // For the new-card dialog, taking effect means the notification switch stays checked after
        // the click.
        results += offered(main) to notify.isChecked

        val stats = Robolectric.buildActivity(StatsActivity::class.java).setup().get()
        stats.findViewById<View>(R.id.statsSpinner).performClick()
        // Taking effect here means the three-day-old draw of card 5 is counted as one major arcana
        // card in the new range.
        latestDialog().listView.performItemClick(null, 2, 2)
        results += offered(stats) to settles(2000) { stats.findViewById<TextView>(R.id.statsMajorArcanaCount).text == "1" }
        return results
    }

    /**
     * Idles, then removes any remove-ads dialog so the next gate starts without one.
     * executePendingTransactions makes the removal happen before the next tag lookup. Returns
     * whether the dialog was there.
     */
    private fun offered(activity: AppCompatActivity): Boolean {
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("removeAdsDialogTag") as DialogFragment?
        dialog?.dismiss()
        activity.supportFragmentManager.executePendingTransactions()
        return dialog != null
    }
}
