/*
 * Tests daily notifications through Robolectric's shadow AlarmManager and NotificationManager.
 * Turning notifications on in the daily tab's dialog schedules one alarm at the picked time, and
 * that alarm's intent posts a notification for the notified card. A boot broadcast schedules the
 * alarm again, and turning off clears both the alarm and the stored time. Other tests check that
 * resetNotifications picks today or tomorrow and repeats daily, and that DailyNotifyReceiver posts
 * one notification per notified card, each opening that card's description.
 */
package zennetro.mytarotcardsdeck.daily

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zennetro.mytarotcardsdeck.MainActivity
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.freshApp
import zennetro.mytarotcardsdeck.idleUntil
import zennetro.mytarotcardsdeck.latestDialog
import zennetro.mytarotcardsdeck.main.daily.DailyCardItem
import zennetro.mytarotcardsdeck.main.daily.notify.DailyNotificationsHelper
import zennetro.mytarotcardsdeck.main.daily.notify.DailyNotifyReceiver
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DailyNotificationTest {
    /**
     * The shadows wrap the system services of the application built for this test, so the alarms
     * and notifications they report come from this test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val alarmManager = app.getSystemService(AlarmManager::class.java)
    private val alarms = shadowOf(alarmManager)
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() = freshApp()

    @Test
    fun notifySettingsScheduleTheDailyAlarmWhichPostsTheCardAndComesBackAfterReboot() {
        AppClass.repository.db.saveDailyCard(DailyCardItem(title = "Love", cardId = 12, lastUpdateMillis = System.currentTimeMillis(), includedInNotification = true))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_daily
        // The intro dialog the daily tab shows is closed before the notify icon is tapped.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        val icon = activity.findViewById<ImageView>(R.id.topBarNotify)
        icon.performClick()
        val settings = latestDialog()
        val switch = settings.findViewById<CompoundButton>(R.id.dnEnableSwitch)!!
        // Nothing is scheduled until the switch is turned on.
        assertTrue(alarms.scheduledAlarms.isEmpty())

        switch.performClick()
        assertEquals(1, alarms.scheduledAlarms.size)
        // The icon uses the set drawable while notifications are on and returns to the plain one
        // when they are turned off, as checked at the end.
        assertEquals(R.drawable.ic_notify_icon_set, shadowOf(icon.drawable).createdFromResId)

        settings.findViewById<View>(R.id.dnTimeContainer)!!.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Picks 07:30; the label must start with it, and the single alarm moves to that local hour
        // and minute.
        picker.updateTime(7, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(settings.findViewById<TextView>(R.id.dnTimeText)!!.text.startsWith("07:30"))
        assertEquals(listOf(7, 30), hourAndMinute(alarms.scheduledAlarms.single().triggerAtMs))

        // Fires the alarm by handing its saved intent to the receivers the manifest declares for
        // it.
        deliver(shadowOf(alarms.scheduledAlarms.single().operation).savedIntent)
        assertEquals(app.getString(R.string.notify_tmp, "Love"), notifications.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))

        alarmManager.cancel(alarms.scheduledAlarms.single().operation) // a reboot drops the alarms
        // A manifest receiver for ACTION_BOOT_COMPLETED schedules the alarm again at the stored
        // 07:30.
        deliver(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(listOf(7, 30), hourAndMinute(alarms.scheduledAlarms.single().triggerAtMs))

        // Turning off cancels the alarm and clears the stored time to null.
        switch.performClick()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertNull(AppClass.prefs.getNotifyTime())
        assertEquals(R.drawable.ic_notify_icon, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun alarmIsTodayOrTomorrowAtTheStoredHourAndMinute() {
        val now = System.currentTimeMillis()
        // Pairs of shift in ms and expected days ahead. A time one minute or one hour ahead fires
        // today; one minute or one hour past fires tomorrow. For example, a shift of -60,000
        // expects now - 60,000 + 86,400,000 ms.
        for ((shift, days) in listOf(60_000L to 0, 3_600_000L to 0, -60_000L to 1, -3_600_000L to 1)) {
            AppClass.prefs.setNotifyTime(now + shift)
            DailyNotificationsHelper.resetNotifications(app)
            val alarm = alarms.scheduledAlarms.single()
            // The trigger may differ from the expected time by up to 120,000 ms either way.
            // single() also shows that each reset leaves exactly one alarm.
            assertEquals("shift $shift", (now + shift + days * 86_400_000L).toDouble(), alarm.triggerAtMs.toDouble(), 120_000.0)
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
        }
    }

    @Test
    fun receiverPostsOneNotificationPerNotifiedCardOpeningItsDescription() {
        val db = AppClass.repository.db
        val now = System.currentTimeMillis()
        // Home is notified and dated a day back, Quiet is not notified, and Work is notified
        // today, so two notifications are expected.
        db.saveDailyCard(DailyCardItem(title = "Home", cardId = 3, lastUpdateMillis = now - 86_400_000L, includedInNotification = true))
        db.saveDailyCard(DailyCardItem(title = "Quiet", cardId = 4, lastUpdateMillis = now))
        db.saveDailyCard(DailyCardItem(title = "Work", cardId = 90, lastUpdateMillis = now, includedInNotification = true))

        // The receiver is called directly with an explicit intent, not found through the manifest
        // lookup that deliver uses.
        DailyNotifyReceiver().onReceive(app, Intent(app, DailyNotifyReceiver::class.java))

        val cards = db.getDailyCardsWithNotify()
        val today = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
        // The card from yesterday is drawn anew before it is announced.
        assertTrue(cards.all { Calendar.getInstance().apply { timeInMillis = it.lastUpdateMillis }[Calendar.DAY_OF_YEAR] == today })
        assertEquals(2, notifications.allNotifications.size)
        val names = app.resources.getStringArray(R.array.tarot_names)
        for (card in cards) {
            // Each notification is posted under the card's row id, so getNotification finds it by
            // card.id.
            val posted = notifications.getNotification(card.id!!)
            assertEquals(app.getString(R.string.notify_tmp, card.title), posted.extras.getString(Notification.EXTRA_TITLE))
            // The text is the card's name, indexed into tarot_names by cardId directly.
            assertEquals(names[card.cardId!!], posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            val open = shadowOf(posted.contentIntent).savedIntent
            assertEquals(CardDescriptionActivity::class.java.name, open.component!!.className)
            assertEquals(card.cardId, open.getIntExtra("CARD_INT", 0))
            assertEquals(card.title, open.getStringExtra("CARD_TITLE"))
        }
    }

    /** Hands the intent to the receivers the manifest declares for it, as the system would. */
    private fun deliver(intent: Intent) = app.packageManager.queryBroadcastReceivers(intent, 0).forEach {
        (Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
    }

    /**
     * Reads a trigger time as the hour and minute of the default time zone, as the picked 07:30 is
     * compared.
     */
    private fun hourAndMinute(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }.let { listOf(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE]) }
}
