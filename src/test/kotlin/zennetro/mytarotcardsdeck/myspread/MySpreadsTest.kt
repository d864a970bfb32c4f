/*
 * Robolectric tests of the my-spreads tab in MainActivity. They cover a stored spread's row with
 * its preview image and the tap, share, edit and delete actions from that row. They also cover the
 * refusal to open a spread with more places than the deck can fill, the intro dialog that offers
 * the standard spreads, and importing a file picked from the top bar. Every test starts from
 * freshApp in setUp. The tests that expect no intro dialog call setFirstLaunchAchieved before
 * openMySpreads, and the intro test does not. Results that arrive after a click are awaited with
 * idleUntil before they are asserted.
 */
package zennetro.mytarotcardsdeck.myspread

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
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
import org.robolectric.shadows.ShadowToast
import zennetro.mytarotcardsdeck.AppHost
import zennetro.mytarotcardsdeck.MainActivity
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.clickPopupMenuItem
import zennetro.mytarotcardsdeck.freshApp
import zennetro.mytarotcardsdeck.idle
import zennetro.mytarotcardsdeck.idleUntil
import zennetro.mytarotcardsdeck.latestDialog
import zennetro.mytarotcardsdeck.main.myspreads.MySpreadMainFragment
import zennetro.mytarotcardsdeck.myspread.create.CreateSpreadActivity
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import zennetro.mytarotcardsdeck.myspread.models.MySpreadPlaceItem
import zennetro.mytarotcardsdeck.myspread.show.ShowSpreadActivity
import zennetro.mytarotcardsdeck.sharedStream
import zennetro.mytarotcardsdeck.spreads
import java.io.File

/**
 * Builds n places titled P1..Pn with x = 10·i, y = 20·i and rotation 0; for example, places(2)
 * gives P1 at (10, 20) and P2 at (20, 40).
 */
private fun places(n: Int) = (1..n).map { MySpreadPlaceItem(null, -1, "P$it", it * 10f, it * 20f, 0) }

/**
 * Returns the activity together with the fragment's list, so tests can click rows and read the
 * Intents the activity starts.
 */
private fun openMySpreads(): Pair<MainActivity, RecyclerView> {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.binding.navView.selectedItemId = R.id.navigation_myspreads
    // Lets the tab switch's fragment transaction run; without it the lookup by the "myspreads" tag
    // would find nothing and the cast would throw.
    idle()
    // The hard cast fails the test at once if the tab is not shown under that tag.
    val fragment = activity.supportFragmentManager.findFragmentByTag("myspreads") as MySpreadMainFragment
    return activity to fragment.binding.mainSpreadRV
}

@RunWith(RobolectricTestRunner::class)
class MySpreadsTest {

    @Before
    fun setUp() = freshApp()

    @Test
    fun mySpreadsListOpensSharesEditsAndDeletes() {
        // Called here and in ShowSpreadTest's share test, the two tests that read a shared stream
        // back through the content resolver.
        AppHost.startProviders()
        AppClass.prefs.setFirstLaunchAchieved()
        // The 7×9 bitmap becomes the stored preview, and its odd width lets the wait below
        // recognise this exact image in the row.
        AppClass.repository.saveMySpread(Bitmap.createBitmap(7, 9, Bitmap.Config.ARGB_8888),
            MySpreadModel(null, "Cross", "Four places", places(4)))
        val (activity, rv) = openMySpreads()
        // Row 0 exists before its image is set, so the wait lasts until the ImageView holds a
        // bitmap 7 pixels wide.
        idleUntil("list with preview") {
            val image = rv.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.msiImage)
            (image?.drawable as? BitmapDrawable)?.bitmap?.width == 7
        }
        val item = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Cross", item.findViewById<TextView>(R.id.msiTitle).text.toString())

        item.performClick()
        // A tap on the row starts ShowSpreadActivity with the whole model under the
        // ARG_SPREAD_MODEL extra.
        val show = shadowOf(activity).nextStartedActivity
        assertEquals(ShowSpreadActivity::class.java.name, show.component?.className)
        assertEquals("Cross", (show.getSerializableExtra("ARG_SPREAD_MODEL") as MySpreadModel).title)

        item.performLongClick()
        clickPopupMenuItem(17)
        // The shared file holds Base64 text of Gson JSON, so it is decoded in two steps into an
        // IntroSpreadModel and compared field by field.
        val file = activity.contentResolver.openInputStream(sharedStream(activity))!!.readBytes()
        val shared = Gson().fromJson(String(Base64.decode(file, Base64.DEFAULT)), IntroSpreadModel::class.java)
        assertEquals(listOf("Cross", "Four places"), listOf(shared.title, shared.description))
        // The shared items must equal the items of the stored spread as read back from the list.
        assertEquals(spreads[0].items, shared.items)
        assertTrue(shared.imageData!!.isNotEmpty())

        item.performLongClick()
        clickPopupMenuItem(3)
        // Editing starts CreateSpreadActivity with the model under a different key, ARG_SPREAD,
        // and the spread is matched by its _id.
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(CreateSpreadActivity::class.java.name, edit.component?.className)
        assertEquals(spreads[0]._id, (edit.getSerializableExtra("ARG_SPREAD") as MySpreadModel)._id)

        item.performLongClick()
        clickPopupMenuItem(7)
        // The row goes away only after the delete completes, so the test waits for the adapter to
        // empty before checking that the store is empty too.
        idleUntil("deleted") { rv.adapter!!.itemCount == 0 }
        assertTrue(spreads.isEmpty())
    }

    /**
     * With only the major arcana enabled, 23 places are more than the deck can fill, so the tap
     * must start nothing and show error_not_enough_cards instead.
     */
    @Test
    fun spreadWithMorePlacesThanTheDeckIsNotOpened() {
        AppClass.prefs.setFirstLaunchAchieved()
        AppClass.prefs.isOnlyMajorArcana = true
        // Saved through db without a bitmap, so there is no preview, and the wait below only needs
        // the row to exist.
        AppClass.repository.db.saveMySpread(MySpreadModel(null, "Big", null, places(23)))
        val (activity, rv) = openMySpreads()
        idleUntil("list") { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.error_not_enough_cards), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Without the first-launch flag the tab shows the intro dialog. Accepting it must add 11
     * standard spreads, each with a preview, a title and places, and must show no toast.
     */
    @Test
    fun firstVisitOffersTheStandardSpreadsOnce() {
        val (activity, _) = openMySpreads()
        idleUntil("intro") { ShadowDialog.getLatestDialog() != null }
        val intro = latestDialog()
        assertEquals(activity.getString(R.string.intro_myspreads_dialog_message),
            intro.findViewById<TextView>(android.R.id.message)!!.text.toString())
        intro.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The spreads and their previews are written after the click returns, so both are polled
        // together.
        idleUntil("11 standard spreads with previews") {
            spreads.size == 11 && spreads.all { AppClass.repository.mySpreadHasPreview(it.uuid) }
        }
        assertTrue(spreads.all { it.items.isNotEmpty() && it.title.isNotBlank() })
        assertNull(ShadowToast.getLatestToast())

        // Leaving the tab and coming back must not bring the intro up again.
        activity.binding.navView.selectedItemId = R.id.navigation_divinations
        activity.binding.navView.selectedItemId = R.id.navigation_myspreads
        idle()
        // getShownDialogs counts every dialog shown in this test, so 1 means the intro was shown
        // only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun importFromTheTopBarAddsTheSpread() {
        AppClass.prefs.setFirstLaunchAchieved()
        val (activity, rv) = openMySpreads()
        activity.binding.include.topBarMore.performClick()
        clickPopupMenuItem(3)
        // The top-bar menu item starts a GET_CONTENT pick for a result; its Intent is reused below
        // to deliver three different answers.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)

        // A bundled asset is copied into a cache file so the picked result can point at it with a
        // file Uri.
        val file = File(activity.cacheDir, "in.tds")
        file.writeBytes(RuntimeEnvironment.getApplication().assets.open("3").use { it.readBytes() })
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idleUntil("imported spread in the list") { rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, spreads.size)
        assertTrue(AppClass.repository.mySpreadHasPreview(spreads[0].uuid))

        // The same file, overwritten with plain text, must give the import error and leave the
        // count at one.
        file.writeText("not a spread")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idleUntil("import error") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_myspread_import_file) }
        assertEquals(1, spreads.size)

        // The reset clears the identical toast from the previous step, so the last assertion can
        // only pass on a new toast.
        ShadowToast.reset()
        file.delete()
        // The deleted file is asserted without any wait, so the error toast for a missing file
        // must be shown while the result is still being handled.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals(activity.getString(R.string.error_myspread_import_file), ShadowToast.getTextOfLatestToast())
    }
}
