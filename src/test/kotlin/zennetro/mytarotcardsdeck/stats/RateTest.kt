/*
 * Tests of the rating prompt that RateHelper shows from MainActivity starts. The prompt appears on
 * the fifth start, and its positive answer starts an ACTION_VIEW Intent for the store page. Later
 * asks again after five more starts, and No stops the prompts. start builds MainActivity and
 * idles, and each build runs the prompt check once.
 */
package zennetro.mytarotcardsdeck.stats

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zennetro.mytarotcardsdeck.MainActivity
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.idle
import zennetro.mytarotcardsdeck.latestDialog
import zennetro.mytarotcardsdeck.other.RateHelper
import zennetro.mytarotcardsdeck.texts

@RunWith(RobolectricTestRunner::class)
class RateTest {

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    @Test
    fun fifthStartAsksForARatingThatOpensTheStore() {
        // Four starts show no dialog, and the fifth shows exactly one, with rate_title among its
        // texts.
        repeat(4) { start() }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        val activity = start()
        val ask = ShadowDialog.getShownDialogs().single() as AlertDialog
        assertTrue(texts(ask.window!!.decorView).contains(activity.getString(R.string.rate_title)))
        answer(AlertDialog.BUTTON_POSITIVE)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=zennetro.mytarotcardsdeck", store.dataString)
    }

    @Test
    fun laterAsksAgainFiveStartsOnAndNoStopsAsking() {
        // One start plus four direct init calls makes five, so the prompt is up when Later is
        // pressed.
        val activity = start()
        repeat(4) { RateHelper.init(activity) }
        answer(AlertDialog.BUTTON_NEUTRAL)
        // Five more calls bring a second prompt, giving 2 shown dialogs.
        repeat(5) { RateHelper.init(activity) }
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        answer(AlertDialog.BUTTON_NEGATIVE)
        // After No, ten more calls show nothing new and no Intent is started.
        repeat(10) { RateHelper.init(activity) }
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Idles after the click so the button's handling runs before the test checks dialogs or
     * Intents.
     */
    private fun answer(button: Int) {
        latestDialog().getButton(button).performClick()
        idle()
    }
}
