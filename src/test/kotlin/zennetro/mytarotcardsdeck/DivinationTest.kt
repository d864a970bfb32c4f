/*
 * Robolectric tests for DivinateActivity and the list of saved divinations on the main screen.
 * They drop the blank card on the board through dropOn and use menu items, dialogs and popups.
 * They then check the board, the statistics and the saved divinations held by the repository. Each
 * test starts from freshApp. Work done in the background is awaited with idleUntil before anything
 * is asserted.
 */
package zennetro.mytarotcardsdeck

import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.divination.DivinateActivity
import zennetro.mytarotcardsdeck.main.divination.DivinationCardItem
import zennetro.mytarotcardsdeck.main.divination.DivinationItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DivinationTest {

    private lateinit var activity: DivinateActivity
    private val board get() = activity.findViewById<FrameLayout>(R.id.fsRunesContainer)
    private val blank get() = activity.findViewById<View>(R.id.fsBlankRune)
    /**
     * The repository's current value, or an empty list while it holds none.
     */
    private val saved get() = AppClass.repository.divinations.value.orEmpty()

    @Before
    fun setUp() = freshApp()

    /**
     * Waits until the blank has been measured, because drop positions and size checks depend on
     * its width and height.
     */
    private fun open(intent: Intent? = null): DivinateActivity {
        activity = Robolectric.buildActivity(DivinateActivity::class.java, intent).setup().get()
        idleUntil { blank.width > 0 }
        return activity
    }

    /** Drags the blank card onto the board and drops it at (x, y). */
    private fun drop(x: Float, y: Float) = dropOn(board, x, y)

    @Test
    fun droppingTheBlankDrawsACountedCardAndSavingWithABlankTitleUsesTheDate() {
        open()
        drop(200f, 300f)
        val card = board.getChildAt(0)
        val id = card.getTag(R.id.tagCard) as Int
        // The drop point becomes the card's centre; with a blank 100 wide, x = 200 gives a left
        // edge at 150.
        assertEquals(listOf(200f - blank.width / 2, 300f - blank.height / 2), listOf(card.x, card.y))
        idleUntil { statistic() == listOf(id) }

        shadowOf(activity).clickMenuItem(R.id.action_save)
        // Confirms the title dialog without typing, so the title stays blank and the date is used.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { saved.isNotEmpty() }
        assertEquals(listOf(DivinationCardItem(id, card.x, card.y, 0f)), saved[0].cards)
        // Only the shape is checked: two digits, a colon, two digits, a space, then digits
        // separated by dots. The title is the failure message.
        assertTrue(saved[0].title, saved[0].title.matches(Regex("\\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d{4}")))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDeckFollowsTheSettingsAndTheBlankStaysHiddenOnceItIsEmpty() {
        AppClass.prefs.isOnlyMajorArcana = true
        AppClass.prefs.isWithoutReversed = true
        open()
        // 22 drops empty the deck of major cards without reversed; x moves by 1 each time, so the
        // drops differ.
        repeat(22) { drop(100f + it, 300f) }
        val ids = (0 until board.childCount).map { board.getChildAt(it).getTag(R.id.tagCard) as Int }
        // Sorted ids equal 1 to 22, so each major card came out exactly once.
        assertEquals((1..22).toList(), ids.sorted())
        assertEquals(View.INVISIBLE, blank.visibility)
    }

    @Test
    fun rotatedBlankLaysARotatedCardThatOpensItsDescriptionOnTap() {
        open()
        activity.findViewById<View>(R.id.fsRotateButton).performClick()
        // Two taps at 45 degrees each give 90.
        activity.findViewById<View>(R.id.fsRotateButton).performClick()
        assertEquals(90f, blank.rotation)
        drop(200f, 300f)
        val card = board.getChildAt(0)
        assertEquals(90f, card.rotation)
        assertEquals(0f, blank.rotation)
        card.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CardDescriptionActivity::class.java.name, next.component?.className)
        // CARD_INT is the extra the description screen reads the card id from.
        assertEquals(card.getTag(R.id.tagCard), next.getIntExtra("CARD_INT", 0))
    }

    @Test
    fun clearEmptiesTheBoardAndBringsBackTheBlank() {
        open()
        drop(200f, 300f)
        shadowOf(activity).clickMenuItem(R.id.action_clear)
        idleUntil { board.childCount == 0 }
        assertEquals(View.VISIBLE, blank.visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareSendsTheBoardAsAnImage() {
        // Starts the manifest's providers so the shared image URI can be opened in the test.
        AppHost.startProviders()
        open()
        drop(200f, 300f)
        // A second card at the board's bottom edge.
        drop(200f, board.height.toFloat())
        shadowOf(activity).clickMenuItem(R.id.action_share_freestyle)
        // sharedStream takes the image URI from the share intent; decoding it shows that a real
        // image was written.
        val image = activity.contentResolver.openInputStream(sharedStream(activity)).use { BitmapFactory.decodeStream(it) }
        assertTrue(image.width > 0)
    }

    @Test
    fun withNoCardsSaveAndShareOnlySayWhy() {
        open()
        shadowOf(activity).clickMenuItem(R.id.action_save)
        assertEquals(activity.getString(R.string.error_no_cards), ShadowToast.getTextOfLatestToast())
        shadowOf(activity).clickMenuItem(R.id.action_share_freestyle)
        assertEquals(activity.getString(R.string.error_share_blank), ShadowToast.getTextOfLatestToast())
        // Neither menu action opened a dialog; each only showed its toast.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun backAsksToSaveOnlyWhenCardsAreUnsaved() {
        open()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // Opening again replaces the activity field, so later lookups use the new screen.
        open()
        drop(200f, 300f)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // The dialog's title shows it is the exit warning, not the save dialog.
        assertEquals(activity.getString(R.string.exit_without_saving_title), latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // Negative discards the cards: the screen finishes and nothing is saved.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertTrue(saved.isEmpty())
    }

    @Test
    fun savedDivinationIsListedReopensReadOnlyWithItsCardsAndLongTapDeletesIt() {
        // Width and height equal the display's size, so card positions are expected back
        // unchanged.
        val metrics = Resources.getSystem().displayMetrics
        val item = DivinationItem(null, "Saved reading", listOf(DivinationCardItem(7, 40f, 60f, 90f)), 1_000_000_000_000L, metrics.widthPixels, metrics.heightPixels)
        AppClass.repository.db.saveDivination(item)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.mainDivRV)
        idleUntil { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Saved reading", row.findViewById<TextView>(R.id.mdiTitleText).text)
        // The row formats dateMillis with this pattern and locale, so the expected text is built
        // the same way.
        assertEquals(SimpleDateFormat("EEE, MMMM d, KK:mm a", Locale.US).format(Date(item.dateMillis)), row.findViewById<TextView>(R.id.mdiDateText).text)

        row.performClick()
        // Uses the intent the row tap started, which opens the divination read-only.
        open(shadowOf(main).nextStartedActivity)
        idleUntil { board.childCount == 1 }
        val card = board.getChildAt(0)
        assertEquals(listOf(7, 40f, 60f, 90f), listOf(card.getTag(R.id.tagCard), card.x, card.y, card.rotation))
        // Cards on a reopened board take the blank's measured size.
        assertEquals(listOf(blank.width, blank.height), listOf(card.layoutParams.width, card.layoutParams.height))
        assertEquals(View.INVISIBLE, blank.visibility)
        // A spare menu filled by the activity's own onCreateOptionsMenu shows that save and clear
        // are hidden in read-only mode.
        val menu = PopupMenu(activity, blank).menu.also { activity.onCreateOptionsMenu(it) }
        assertFalse(menu.findItem(R.id.action_save).isVisible || menu.findItem(R.id.action_clear).isVisible)

        row.performLongClick()
        // The long tap opens a popup, and its Delete item is found by its title.
        clickPopupItem(main.getString(R.string.delete))
        idleUntil { list.childCount == 0 }
        assertTrue(saved.isEmpty())
    }

    @Test
    fun aSavedDivinationReadsBackFieldForField() {
        val item = DivinationItem(null, "Past", listOf(DivinationCardItem(83, 10.5f, 20.25f, 45f), DivinationCardItem(2, 30f, 40f, 0f)), 1234L, 111, 222)
        AppClass.repository.db.saveDivination(item)
        idleUntil { saved.isNotEmpty() }
        // Saving assigns only the id, so every other field must come back equal.
        assertEquals(item.copy(id = saved[0].id), saved[0])
    }
}
