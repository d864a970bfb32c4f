/*
 * Exercises the daily-cards tab, with setUp's freshApp giving each test empty tables. One test
 * walks the tab: adding a card through the New dialog, listing it, opening its description, and
 * using the long-press popup to toggle the notification, share and delete. Others check that cards
 * dated on an earlier day get a new card, that a wide title can be shared on a dense screen with
 * native graphics, and the database rule that only one card may be notified. Writes made through
 * the app finish on background threads, so checks wait with idleUntil rather than asserting at
 * once.
 */
package zennetro.mytarotcardsdeck.daily

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import zennetro.mytarotcardsdeck.AppHost
import zennetro.mytarotcardsdeck.MainActivity
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.freshApp
import zennetro.mytarotcardsdeck.idleUntil
import zennetro.mytarotcardsdeck.latestDialog
import zennetro.mytarotcardsdeck.main.daily.DailyCardItem
import zennetro.mytarotcardsdeck.pickPopupItem
import zennetro.mytarotcardsdeck.sharedStream
import zennetro.mytarotcardsdeck.texts
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DailyCardsTest {

    @Before
    fun setUp() = freshApp()

    @Test
    fun dailyTabAddsListsOpensSharesNotifiesAndDeletesCards() {
        // Called before the activity is built in both tests that go on to sharedStream.
        AppHost.startProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_daily
        // The daily tab first shows an intro dialog; it is confirmed before the New button is
        // used.
        idleUntil("intro") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val intro = latestDialog()
        assertTrue(texts(intro.window!!.decorView).contains(activity.getString(R.string.intro_daily_cards)))
        intro.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        activity.findViewById<View>(R.id.mainNew).performClick()
        val add = latestDialog()
        add.findViewById<EditText>(R.id.newDailyInput)!!.setText("Work")
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val rv = activity.findViewById<RecyclerView>(R.id.mainDailyRV)
        idleUntil("listed") { rv.childCount == 1 }
        val card = AppClass.repository.db.getDailyCards().single()
        // The card is stored with an id drawn within 1..156.
        assertTrue(card.cardId!! in 1..156)
        val row = rv.getChildAt(0)
        // Empty TextViews in the row are filtered out, leaving the title and the card's name from
        // AppClass.cardDesc.
        assertEquals(listOf("Work", AppClass.cardDesc.getNameForCard(card.cardId!!)), texts(row).filter { it.isNotEmpty() })

        row.performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(CardDescriptionActivity::class.java.name, open.component!!.className)
        // The card id travels in the CARD_INT extra; the fallback 0 would not match it.
        assertEquals(card.cardId, open.getIntExtra("CARD_INT", 0))

        row.performLongClick()
        // Popup position 2 turns the notification on. Both the stored flag and the row's indicator
        // are awaited, and the row is fetched again with getChildAt(0) because the list may
        // replace its child views after the update.
        pickPopupItem(2)
        idleUntil("notify on") { AppClass.repository.db.getDailyCards().single().includedInNotification }
        idleUntil("indicator") { rv.getChildAt(0).findViewById<View>(R.id.dCardNotifyIndicator).visibility == View.VISIBLE }

        rv.getChildAt(0).performLongClick()
        // Position 0 shares; sharedStream waits for the ACTION_SEND intent that the app prepares
        // in the background.
        pickPopupItem(0)
        sharedStream(activity)

        rv.getChildAt(0).performLongClick()
        // Position 1 deletes; both the table and the list must end up empty.
        pickPopupItem(1)
        idleUntil("deleted") { AppClass.repository.db.getDailyCards().isEmpty() && rv.childCount == 0 }
    }

    @Test
    fun showingTheDailyTabOnANewDayGivesOlderCardsANewCard() {
        val db = AppClass.repository.db
        val now = System.currentTimeMillis()
        // Dated 86,400,000 ms (one day) back, so its last update lies on an earlier day, while the
        // fresh card is dated now.
        val old = db.saveDailyCard(DailyCardItem(title = "Old", cardId = 3, lastUpdateMillis = now - 86_400_000L))
        val fresh = db.saveDailyCard(DailyCardItem(title = "Fresh", cardId = 4, lastUpdateMillis = now))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_daily
        val today = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
        // Waits until showing the tab moves the old card's update onto today, then requires the
        // fresh card to be unchanged in every field.
        idleUntil("new card") { Calendar.getInstance().apply { timeInMillis = db.getDailyCard(old)!!.lastUpdateMillis }[Calendar.DAY_OF_YEAR] == today }
        assertEquals(DailyCardItem(fresh, "Fresh", 4, now, false), db.getDailyCard(fresh))

        val stale = db.saveDailyCard(DailyCardItem(title = "Stale", cardId = 5, lastUpdateMillis = now - 86_400_000L))
        // In this thread's transaction only an update made on this thread shows at once.
        db.writableDatabase.beginTransaction()
        try {
            // Runs on this thread inside the open transaction, so its change can be read back
            // right away. endTransaction without setTransactionSuccessful rolls it back.
            db.updateDailyCardSync(stale)
            assertEquals(today, Calendar.getInstance().apply { timeInMillis = db.getDailyCard(stale)!!.lastUpdateMillis }[Calendar.DAY_OF_YEAR])
        } finally {
            db.writableDatabase.endTransaction()
        }
    }

    @Test
    @Config(qualifiers = "xxxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aDailyCardWithAWideTitleIsSharedOnADenseScreen() {
        AppHost.startProviders()
        // A 24-character title of W's makes the row wide; the share is then prepared at xxxhdpi
        // with native graphics.
        AppClass.repository.db.saveDailyCard(DailyCardItem(title = "W".repeat(24), cardId = 3, lastUpdateMillis = System.currentTimeMillis()))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_daily
        val rv = activity.findViewById<RecyclerView>(R.id.mainDailyRV)
        idleUntil("listed") { rv.childCount == 1 }
        rv.getChildAt(0).performLongClick()
        pickPopupItem(0)
        sharedStream(activity)
    }

    @Test
    fun notifyFlagReadsBackAndOnlyOneNotifiedCardIsAllowed() {
        val db = AppClass.repository.db
        // Enabling is allowed while the table is empty; one notified card is enough to forbid
        // another.
        assertTrue(db.canEnableNotify())
        val a = db.saveDailyCard(DailyCardItem(title = "A", cardId = 7, lastUpdateMillis = 123L, includedInNotification = true))
        val b = db.saveDailyCard(DailyCardItem(title = "B", cardId = 80, lastUpdateMillis = 456L))
        // Lists B before A and reads includedInNotification back as it was saved.
        assertEquals(listOf(DailyCardItem(b, "B", 80, 456L, false), DailyCardItem(a, "A", 7, 123L, true)), db.getDailyCards())
        assertEquals(listOf(a), db.getDailyCardsWithNotify().map { it.id })
        assertFalse(db.canEnableNotify())

        // removeDailyFromNotify and addDailyToNotify complete asynchronously, hence the waits;
        // afterwards only b is notified.
        db.removeDailyFromNotify(a)
        idleUntil("notify off") { db.canEnableNotify() }
        db.addDailyToNotify(b)
        idleUntil("notify on") { !db.canEnableNotify() }
        assertEquals(listOf(b), db.getDailyCardsWithNotify().map { it.id })
    }
}
