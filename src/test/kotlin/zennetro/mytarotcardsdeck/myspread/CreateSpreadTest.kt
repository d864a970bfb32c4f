/*
 * Tests CreateSpreadActivity. One test drops blank places on its canvas, rotates, titles and
 * deletes them through each place's popup menu, then saves with a title, a description and a
 * reading order rearranged in the save dialog. A second test opens a stored spread through
 * ARG_SPREAD, removes a place and saves; the spread must keep its _id and uuid, and saving an
 * empty canvas must only show a toast. The helpers click a place to open its
 * android.widget.PopupMenu and pick an item by id, and saved spreads are read back once background
 * work has stored them.
 */
package zennetro.mytarotcardsdeck.myspread

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.clickPopupMenuItem
import zennetro.mytarotcardsdeck.dropOn
import zennetro.mytarotcardsdeck.extensions.defaultPlaceHeight
import zennetro.mytarotcardsdeck.extensions.defaultPlaceWidth
import zennetro.mytarotcardsdeck.freshApp
import zennetro.mytarotcardsdeck.idle
import zennetro.mytarotcardsdeck.idleUntil
import zennetro.mytarotcardsdeck.latestDialog
import zennetro.mytarotcardsdeck.myspread.create.CreateSpreadActivity
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import zennetro.mytarotcardsdeck.myspread.models.MySpreadPlaceItem
import zennetro.mytarotcardsdeck.spreads
import zennetro.mytarotcardsdeck.storedSpread

@RunWith(RobolectricTestRunner::class)
class CreateSpreadTest {

    @Before
    fun setUp() = freshApp()

    /**
     * Tapping a place shows its PopupMenu; as the tests check, item 3 leads to the title dialog
     * and item 7 removes the place.
     */
    private fun menu(place: View, id: Int) {
        place.performClick()
        clickPopupMenuItem(id)
    }

    private fun title(place: View, text: String) {
        menu(place, 3)
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.dialogSaveInput)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Drained so the new title is on the place before the next step.
        idle()
    }

    private fun saveDialog(activity: CreateSpreadActivity): AlertDialog {
        // Save is an options-menu item; the dialog it opens is returned for the test to fill in.
        shadowOf(activity).clickMenuItem(R.id.action_save)
        return latestDialog()
    }

    @Test
    fun dropRotateTitleDeleteAndSaveInReadingOrder() {
        val activity = Robolectric.buildActivity(CreateSpreadActivity::class.java).setup().get()
        val container = activity.findViewById<android.widget.FrameLayout>(R.id.msCreateContainer)
        val blank = activity.findViewById<View>(R.id.msCreateBlank)
        activity.findViewById<View>(R.id.msCreateRotate).performClick()
        // The rotate button turns the blank by 45 degrees. After the first drop the blank is back
        // at 0, so only the first place carries that rotation.
        assertEquals(45f, blank.rotation)
        dropOn(container, 100f, 150f)
        assertEquals(0f, blank.rotation)
        dropOn(container, 200f, 250f)
        dropOn(container, 250f, 300f)
        idle()
        val (first, second, third) = (0..2).map { container.getChildAt(it) as TextView }
        // A drop point becomes the place's centre: a drop at x 100 gives x = 100 -
        // defaultPlaceWidth / 2, and y likewise with defaultPlaceHeight.
        assertEquals(100f - defaultPlaceWidth / 2, first.x)
        assertEquals(150f - defaultPlaceHeight / 2, first.y)
        assertEquals(45f, first.rotation)
        title(first, "Past")
        title(second, "Future")
        assertEquals("Past", first.text.toString())
        menu(third, 7)
        // Item 7 removed the third place, leaving Past and Future.
        assertEquals(2, container.childCount)

        val dialog = saveDialog(activity)
        dialog.findViewById<EditText>(R.id.msInputSpreadTitle)!!.setText("Line")
        dialog.findViewById<EditText>(R.id.msInputSpreadDescription)!!.setText("Two places")
        val order = dialog.findViewById<RecyclerView>(R.id.msSaveFlowOrderRV)!!
        idleUntil("reading order list") { order.findViewHolderForAdapterPosition(1) != null }
        // The ItemTouchHelper is the list's first item decoration. Its callback is read by
        // reflection, and onMove is called directly to move Future (position 1) above Past.
        val drag = ReflectionHelpers.getField<ItemTouchHelper.Callback>(order.getItemDecorationAt(0), "mCallback")
        drag.onMove(order, order.findViewHolderForAdapterPosition(1)!!, order.findViewHolderForAdapterPosition(0)!!)
        dialog.findViewById<View>(R.id.msSaveSpreadButton)!!.performClick()

        idleUntil("saved spread") { spreads.isNotEmpty() }
        val saved = spreads.single()
        assertEquals("Line", saved.title)
        assertEquals("Two places", saved.description)
        // Items are saved in reading order: Future then Past, each keeping its own x (200 - w/2,
        // then 100 - w/2) and rotation (0, then 45).
        assertEquals(listOf("Future", "Past"), saved.items.map { it.title })
        assertEquals(listOf(200f - defaultPlaceWidth / 2, 100f - defaultPlaceWidth / 2), saved.items.map { it.posX })
        assertEquals(listOf(0, 45), saved.items.map { it.rotation })
        // Saving also stores a preview under the spread's uuid, and the editor finishes.
        assertTrue(AppClass.repository.mySpreadHasPreview(saved.uuid))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun editingKeepsTheSpreadAndNothingToSaveIsRefused() {
        // Stored first so it carries the _id and uuid the app assigns; One is expected back at x
        // 40 with rotation 90.
        val old = storedSpread(MySpreadModel(null, "Old", "desc",
            listOf(MySpreadPlaceItem(null, -1, "One", 40f, 60f, 90), MySpreadPlaceItem(null, -1, "Two", 80f, 60f, 0))))
        val intent = Intent(RuntimeEnvironment.getApplication(), CreateSpreadActivity::class.java).putExtra("ARG_SPREAD", old)
        val activity = Robolectric.buildActivity(CreateSpreadActivity::class.java, intent).setup().get()
        val container = activity.findViewById<android.widget.FrameLayout>(R.id.msCreateContainer)
        val one = container.getChildAt(0) as TextView
        assertEquals(listOf("One", "Two"), (0 until container.childCount).map { (container.getChildAt(it) as TextView).text.toString() })
        assertEquals(40f, one.x)
        assertEquals(90f, one.rotation)

        // Removes Two through popup item 7 before saving.
        menu(container.getChildAt(1), 7)
        val dialog = saveDialog(activity)
        assertEquals("Old", dialog.findViewById<EditText>(R.id.msInputSpreadTitle)!!.text.toString())
        dialog.findViewById<EditText>(R.id.msInputSpreadTitle)!!.setText("New")
        dialog.findViewById<View>(R.id.msSaveSpreadButton)!!.performClick()
        idleUntil("updated spread") { spreads.firstOrNull()?.title == "New" }
        val edited = spreads.single()
        // The same _id and uuid, with single() ruling out a second row, show that the stored
        // spread was updated rather than a new one added.
        assertEquals(old._id, edited._id)
        assertEquals(old.uuid, edited.uuid)
        assertEquals(listOf("One"), edited.items.map { it.title })
        assertTrue(AppClass.repository.mySpreadHasPreview(old.uuid))

        val empty = Robolectric.buildActivity(CreateSpreadActivity::class.java).setup().get()
        // With no places on the canvas, save shows the error_no_cards toast and the editor stays
        // open.
        shadowOf(empty).clickMenuItem(R.id.action_save)
        assertEquals(empty.getString(R.string.error_no_cards), ShadowToast.getTextOfLatestToast())
        assertFalse(empty.isFinishing)
    }
}
