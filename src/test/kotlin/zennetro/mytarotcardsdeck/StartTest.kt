/*
 * Checks the main screen's bottom navigation: which fragment is visible on each tab and which
 * top-bar icons show there. It also checks that the New button's extended state follows the stored
 * setting, and that the button starts DivinateActivity on the divinations tab. screen() packs the
 * visible fragment's tag and three visibility flags into one list, so each tab is checked with a
 * single comparison.
 */
package zennetro.mytarotcardsdeck

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.divination.DivinateActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun mainShowsThreeTabsEachWithItsTopBarIconsAndTheNewButtonFollowsTheSetting() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        val fab = main.findViewById<ExtendedFloatingActionButton>(R.id.mainNew)
        // Per tab: the shown fragment, then whether settings, more and notify show in the top bar.
        fun screen() = listOf(main.supportFragmentManager.fragments.single { !it.isHidden }.tag) +
            listOf(R.id.topBarSettings, R.id.topBarMore, R.id.topBarNotify).map { main.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf("divinations", true, false, false), screen())
        nav.selectedItemId = R.id.navigation_myspreads
        idle()
        assertEquals(listOf("myspreads", false, true, false), screen())
        nav.selectedItemId = R.id.navigation_daily
        idle()
        assertEquals(listOf("daily", false, false, true), screen())
        // The menu holds exactly the three tabs walked above.
        assertEquals(3, nav.menu.size())

        assertTrue(fab.isExtended)
        // Only the preference is changed, with no click; once the looper runs, the button
        // collapses.
        AppClass.prefs.setMainButtonsExpandedStatus(false)
        idle()
        assertFalse(fab.isExtended)

        // Goes back to the divinations tab first, since its New button is the one expected to
        // start DivinateActivity.
        nav.selectedItemId = R.id.navigation_divinations
        idle()
        fab.performClick()
        assertEquals(DivinateActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
