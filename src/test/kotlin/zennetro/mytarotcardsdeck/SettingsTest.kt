/*
 * Drives the settings dialog that the main screen's top-bar settings icon opens. One test flips
 * each switch, then checks the values stored in AppClass.prefs and their effect on the main New
 * button. The other taps each row and checks that the dialog closes and that the matching screen,
 * intro dialog or remove-ads fragment appears. openSettings returns whatever dialog was shown
 * last, so it gives the settings dialog only when the click really opens it.
 */
package zennetro.mytarotcardsdeck

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.description.edit.CardsActivity
import zennetro.mytarotcardsdeck.statistic.StatsActivity

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Built in a field initializer, so the new instance JUnit makes for each test gets its own
     * activity, already taken through create, start and resume by setup().
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun openSettings(): Dialog {
        main.findViewById<View>(R.id.topBarSettings).performClick()
        // Drains the main looper so that anything the click posts has run before the latest dialog
        // is read.
        idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun switchesFromTheTopBarStoreTheirSettings() {
        val settings = openSettings()
        listOf(R.id.sOnlyMajorSwitch, R.id.sWithoutReversedSwitch, R.id.sSmallButtons, R.id.sRemoveWatermark)
            .forEach { settings.findViewById<View>(it).performClick() }
        idle()
        val prefs = AppClass.prefs
        // The small-buttons switch turns the expanded state off, and the collapsed New button
        // below depends on that.
        assertEquals(listOf(true, true, false), listOf(prefs.isOnlyMajorArcana, prefs.isWithoutReversed, prefs.isMainButtonsExpanded))
        assertFalse(main.findViewById<ExtendedFloatingActionButton>(R.id.mainNew).isExtended)
        // Without removed ads the watermark stays on.
        assertTrue(prefs.getWatermarkStatus())
        // Opened again, the dialog shows the stored states.
        settings.dismiss()
        assertTrue(openSettings().findViewById<android.widget.CompoundButton>(R.id.sOnlyMajorSwitch).isChecked)
    }

    @Test
    fun rowsCloseTheDialogAndOpenTheirScreens() {
        // Each tap opens a fresh dialog, clicks the row, drains the looper, and requires the
        // dialog to be closed before the next row is checked.
        fun tapRow(row: Int) = openSettings().also { it.findViewById<View>(row).performClick(); idle(); assertFalse(it.isShowing) }

        tapRow(R.id.sStatistic)
        // nextStartedActivity takes the head of the started queue, so each check sees only what
        // the preceding tap started.
        assertEquals(StatsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        tapRow(R.id.sEditDesc)
        assertEquals(CardsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        tapRow(R.id.sEditSpreads)
        // The spreads row opens an intro dialog instead of a screen; its text sits in
        // android.R.id.message, AlertDialog's message view.
        assertEquals(main.getString(R.string.intro_myspreads_dialog_message),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        // Waits until billing has its product details before the remove-ads row is tapped.
        idleUntil { AppClass.billing?.skuDetails != null }
        tapRow(R.id.sRemoveAds)
        assertTrue(main.supportFragmentManager.findFragmentByTag("removeAdsDialogTag") != null)
    }
}
