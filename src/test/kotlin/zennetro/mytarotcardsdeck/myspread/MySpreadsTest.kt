package zennetro.mytarotcardsdeck.myspread

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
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
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import zennetro.mytarotcardsdeck.AppHost
import zennetro.mytarotcardsdeck.MainActivity
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.app.MainRepository
import zennetro.mytarotcardsdeck.db.SQLiteDatabase
import zennetro.mytarotcardsdeck.main.myspreads.MySpreadMainFragment
import zennetro.mytarotcardsdeck.myspread.create.CreateSpreadActivity
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import zennetro.mytarotcardsdeck.myspread.models.MySpreadPlaceItem
import zennetro.mytarotcardsdeck.myspread.show.ShowSpreadActivity
import java.io.File
import java.time.Duration

private fun waitFor(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

private fun places(n: Int) = (1..n).map { MySpreadPlaceItem(null, -1, "P$it", it * 10f, it * 20f, 0) }

private fun openMySpreads(): Pair<MainActivity, RecyclerView> {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.binding.navView.selectedItemId = R.id.navigation_myspreads
    shadowOf(Looper.getMainLooper()).idle()
    val fragment = activity.supportFragmentManager.findFragmentByTag("myspreads") as MySpreadMainFragment
    return activity to fragment.binding.mainSpreadRV
}

private fun clickPopup(id: Int) {
    val popup = ShadowPopupMenu.getLatestPopupMenu()
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
}

@RunWith(RobolectricTestRunner::class)
class MySpreadsTest {

    private val spreads get() = AppClass.repository.db.getMySpreadData().value.orEmpty()

    // The database is a process-wide singleton; each Robolectric test has a new application and
    // files, so the test gets a database of its own.
    @Before
    fun freshDatabase() {
        ReflectionHelpers.setStaticField(SQLiteDatabase::class.java, "instance", null)
        AppClass.repository = MainRepository(RuntimeEnvironment.getApplication())
        // FileProvider keeps the paths of the first test's application; sharing needs this one's.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    @Test
    fun mySpreadsListOpensSharesEditsAndDeletes() {
        AppHost.startProviders()
        AppClass.prefs.setFirstLaunchAchieved()
        AppClass.repository.saveMySpread(Bitmap.createBitmap(7, 9, Bitmap.Config.ARGB_8888),
            MySpreadModel(null, "Cross", "Four places", places(4)))
        val (activity, rv) = openMySpreads()
        waitFor("list with preview") {
            val image = rv.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.msiImage)
            (image?.drawable as? BitmapDrawable)?.bitmap?.width == 7
        }
        val item = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Cross", item.findViewById<TextView>(R.id.msiTitle).text.toString())

        item.performClick()
        val show = shadowOf(activity).nextStartedActivity
        assertEquals(ShowSpreadActivity::class.java.name, show.component?.className)
        assertEquals("Cross", (show.getSerializableExtra("ARG_SPREAD_MODEL") as MySpreadModel).title)

        item.performLongClick()
        clickPopup(17)
        var share: Intent? = null
        waitFor("share intent") { share = shadowOf(activity).nextStartedActivity; share != null }
        assertEquals(Intent.ACTION_SEND, share!!.action)
        val uri = share!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val file = activity.contentResolver.openInputStream(uri)!!.readBytes()
        val shared = Gson().fromJson(String(Base64.decode(file, Base64.DEFAULT)), IntroSpreadModel::class.java)
        assertEquals(listOf("Cross", "Four places"), listOf(shared.title, shared.description))
        assertEquals(spreads[0].items, shared.items)
        assertTrue(shared.imageData!!.isNotEmpty())

        item.performLongClick()
        clickPopup(3)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(CreateSpreadActivity::class.java.name, edit.component?.className)
        assertEquals(spreads[0]._id, (edit.getSerializableExtra("ARG_SPREAD") as MySpreadModel)._id)

        item.performLongClick()
        clickPopup(7)
        waitFor("deleted") { rv.adapter!!.itemCount == 0 }
        assertTrue(spreads.isEmpty())
    }

    @Test
    fun spreadWithMorePlacesThanTheDeckIsNotOpened() {
        AppClass.prefs.setFirstLaunchAchieved()
        AppClass.prefs.isOnlyMajorArcana = true
        AppClass.repository.db.saveMySpread(MySpreadModel(null, "Big", null, places(23)))
        val (activity, rv) = openMySpreads()
        waitFor("list") { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.error_not_enough_cards), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun firstVisitOffersTheStandardSpreadsOnce() {
        val (activity, _) = openMySpreads()
        waitFor("intro") { ShadowDialog.getLatestDialog() != null }
        val intro = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.intro_myspreads_dialog_message),
            intro.findViewById<TextView>(android.R.id.message)!!.text.toString())
        intro.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("11 standard spreads with previews") {
            spreads.size == 11 && spreads.all { AppClass.repository.mySpreadHasPreview(it.uuid) }
        }
        assertTrue(spreads.all { it.items.isNotEmpty() && it.title.isNotBlank() })
        assertNull(ShadowToast.getLatestToast())

        activity.binding.navView.selectedItemId = R.id.navigation_divinations
        activity.binding.navView.selectedItemId = R.id.navigation_myspreads
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun importFromTheTopBarAddsTheSpread() {
        AppClass.prefs.setFirstLaunchAchieved()
        val (activity, rv) = openMySpreads()
        activity.binding.include.topBarMore.performClick()
        clickPopup(3)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)

        val file = File(activity.cacheDir, "in.tds")
        file.writeBytes(RuntimeEnvironment.getApplication().assets.open("3").use { it.readBytes() })
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor("imported spread in the list") { rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, spreads.size)
        assertTrue(AppClass.repository.mySpreadHasPreview(spreads[0].uuid))

        file.writeText("not a spread")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor("import error") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_myspread_import_file) }
        assertEquals(1, spreads.size)
    }
}
