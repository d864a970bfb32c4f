/*
 * Robolectric tests for the card description screen and the card editor. They open activities with
 * the app's own intents, click views and dialog items, then check what a later description screen
 * shows. Each test starts from freshApp. Editor saves run in coroutines, so any check after a save
 * first waits with idle or idleUntil. Pictures are compared as bitmaps, which is why native
 * graphics mode is on.
 */
package zennetro.mytarotcardsdeck

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.description.edit.CardEditActivity
import zennetro.mytarotcardsdeck.description.edit.CardsActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardDescriptionTest {

    /**
     * Read on each access, so it is always the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = freshApp()

    /**
     * Uses the screen's own getIntent, so the extras match what the app sends; title is optional.
     */
    private fun describe(cardId: Int, title: String? = null): Activity =
        Robolectric.buildActivity(CardDescriptionActivity::class.java, CardDescriptionActivity.getIntent(app, cardId, title)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Casts the shown drawable to BitmapDrawable; any other drawable type fails the test here.
     */
    private fun Activity.picture() = (findViewById<ImageView>(R.id.descImage).drawable as BitmapDrawable).bitmap

    /** Opens the editor for [cardId], taps its picture, then the [item] of the picture menu. */
    private fun editPicture(intent: Intent, item: Int): Activity {
        // setup runs create, start and resume, so onCreate has already filled in the picture and
        // text.
        val editor = Robolectric.buildActivity(CardEditActivity::class.java, intent).setup().get()
        editor.findViewById<View>(R.id.ceaImage).performClick()
        // Clicks the menu row by position; the tests below use 0 to pick an image and 1 to reset.
        latestDialog().listView.performItemClick(null, item, item.toLong())
        idle()
        return editor
    }

    private fun backAndSave(editor: Activity) {
        editor.onBackPressed()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The editor finishes only after its coroutine has joined both writes, so the wait ends
        // once those writes are done.
        idleUntil { editor.isFinishing }
    }

    @Test
    fun descriptionShowsNamePictureMeaningAndTitleAndCloses() {
        // Card 2 with a title: the name and meaning come from index 2 of the resource arrays, and
        // the picture from img2.
        val shown = describe(2, "The past")
        assertEquals(app.resources.getStringArray(R.array.tarot_names)[2], shown.text(R.id.descCardName))
        assertEquals(app.resources.getStringArray(R.array.meaning)[2], shown.text(R.id.descDescription))
        assertEquals("The past", shown.text(R.id.descTitle))
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.descTitle).visibility)
        assertTrue(shown.picture().sameAs(BitmapFactory.decodeResource(app.resources, R.drawable.img2)))
        shown.findViewById<View>(R.id.descClose).performClick()
        assertTrue(shown.isFinishing)
    }

    @Test
    fun aSavedDescriptionWinsNoTitleStaysHiddenAndEditOpensTheEditor() {
        // Written straight to the database, so the screen must show it instead of the bundled
        // meaning.
        AppClass.repository.db.saveCardDescription(3, "My own words")
        val shown = describe(3)
        assertEquals("My own words", shown.text(R.id.descDescription))
        assertEquals(View.GONE, shown.findViewById<View>(R.id.descTitle).visibility)
        shown.findViewById<View>(R.id.descEdit).performClick()
        // Robolectric records started activities instead of running them; the intent is read back
        // here.
        val next = shadowOf(shown).nextStartedActivity
        assertEquals(CardEditActivity::class.java.name, next.component?.className)
        assertEquals(3, next.getIntExtra("ARG_CARD_ID", 0))
        // The description screen closes itself after opening the editor.
        assertTrue(shown.isFinishing)
    }

    @Test
    fun cardsFromSettingsOpenTheEditorWhoseTextAndChosenPictureAreSavedForLaterViews() {
        val cards = Robolectric.buildActivity(CardsActivity::class.java).setup().get()
        val list = cards.findViewById<RecyclerView>(R.id.cardsRecycler)
        idle()
        // 156 rows, the same count as the full deck with reversed cards in CardsDeckTest.
        assertEquals(156, list.adapter!!.itemCount)
        // The first row is card 1, which is why describe(1) checks the result below.
        list.getChildAt(0).performClick()
        val editor = editPicture(shadowOf(cards).nextStartedActivity, 0)
        editor.findViewById<EditText>(R.id.ceaText).setText("Fresh start")
        // A 600 by 1000 all-green PNG, so any pixel of the saved picture should read green.
        val picked = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val request = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Delivers the picker result by hand with a file URI, since no picker app runs in the
        // test.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        backAndSave(editor)

        val shown = describe(1)
        assertEquals("Fresh start", shown.text(R.id.descDescription))
        assertEquals(Color.GREEN, shown.picture().getPixel(5, 5))
    }

    @Test
    fun resetPutsTheBundledPictureBack() {
        // A stored image file for card 1, so the reset has something to delete.
        File(AppClass.repository.cardsFolder, "1.png").outputStream().use {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        CardEditActivity.launch(app, 1)
        // The launch used the application context, so its intent is taken from the application's
        // shadow.
        backAndSave(editPicture(shadowOf(app).nextStartedActivity, 1))
        assertFalse(File(AppClass.repository.cardsFolder, "1.png").exists())
        // After the reset and save the file is gone, and the bundled img1 shows again.
        assertTrue(describe(1).picture().sameAs(BitmapFactory.decodeResource(app.resources, R.drawable.img1)))
    }

    @Test
    fun aCardDescriptionReadsBackAndASecondSaveReplacesIt() {
        val db = AppClass.repository.db
        db.saveCardDescription(5, "first")
        db.saveCardDescription(5, "second")
        db.saveCardDescription(6, "other")
        // The second save for card 5 replaces the first, card 6 stays separate, and card 7 was
        // never saved, so it reads null.
        assertEquals(listOf("second", "other", null), listOf(db.getCardDescription(5), db.getCardDescription(6), db.getCardDescription(7)))
    }
}
