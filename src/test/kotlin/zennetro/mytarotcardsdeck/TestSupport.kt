package zennetro.mytarotcardsdeck

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.DragEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.util.ReflectionHelpers
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.app.MainRepository
import zennetro.mytarotcardsdeck.db.SQLiteDatabase
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import java.time.Duration

/**
 * Gives the test a database of its own and lets FileProvider share from this test's files: the app
 * keeps one Database per process and FileProvider caches the paths of the first application, both
 * outliving the application Robolectric builds for each test.
 */
fun freshApp() {
    // The singleton field is cleared by reflection, so the next access opens a database on this
    // test's application.
    SQLiteDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(SQLiteDatabase, null)
    AppClass.repository = MainRepository(RuntimeEnvironment.getApplication())
    // This clears FileProvider's cached path strategies, so the next share resolves paths against
    // this test's files.
    ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
}

/**
 * Runs the main looper (advancing its clock for animations) until [done] holds or [timeoutMs] has
 * passed, as the app does its database work on background threads and posts the results back;
 * tells whether [done] came to hold.
 */
fun settles(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
    // The timeout uses the wall clock, not the looper clock, because the background threads run in
    // real time.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Each round moves the main looper's clock on by 50 ms and runs what falls due, so
        // animations and posted results both finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return true
        if (System.currentTimeMillis() > end) return false
        // The short sleep gives the background threads time to post before the next round.
        Thread.sleep(10)
    }
}

/** As [settles], but fails the test, naming [what], when [done] does not come to hold. */
fun idleUntil(what: String = "", timeoutMs: Long = 15000, done: () -> Boolean) {
    if (!settles(timeoutMs, done)) fail("timed out waiting $what")
}

/**
 * Runs only what is already due on the main looper; it does not wait for background work.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Waits for the share [activity] starts (the app prepares it in the background); returns the stream it sends. */
fun sharedStream(activity: Activity): Uri {
    // Peeking first leaves the intent in place until it exists; the next line then takes it.
    idleUntil("share") { shadowOf(activity).peekNextStartedActivity() != null }
    val share = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_SEND, share.action)
    // The share must carry a stream; a missing one fails the test here.
    return share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
}

fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

/** All texts shown in [v] and its children, in layout order. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Searches depth-first and returns the first ListView found, or null if there is none.
 */
private fun listIn(v: View): ListView? =
    v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

/** The list of the (androidx) popup menu shown last. */
private fun popupList(): ListView =
    shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.let { listIn(it) }
        ?: throw AssertionError("no popup menu shown")

/** Taps the item at [position] of the popup menu shown last. */
fun pickPopupItem(position: Int) {
    val list = popupList()
    // The id comes from the adapter, so the click listener sees the same id a real tap would give.
    list.performItemClick(null, position, list.adapter.getItemId(position))
    idle()
}

/** Taps the item titled [title] of the popup menu shown last. */
fun clickPopupItem(title: String) {
    val adapter = popupList().adapter
    // first throws if no item has this title, which fails the test.
    pickPopupItem((0 until adapter.count).first { (adapter.getItem(it) as MenuItem).title == title })
}

/** Picks the item [id] of the android.widget.PopupMenu shown last. */
fun clickPopupMenuItem(id: Int) {
    val popup = ShadowPopupMenu.getLatestPopupMenu()
    // Calls the listener directly, as a tap on the item would.
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
}

/** Drags onto [container] and drops at (x, y), as the user drags a blank card there. */
fun dropOn(container: View, x: Float, y: Float) {
    // A view gets the drop only after it has seen the drag start, so both events are sent in that
    // order.
    container.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build())
    container.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(x).setY(y).build())
    idle()
}

/** The cards the statistic table counts, in row order. */
fun statistic(): List<Int> =
    AppClass.repository.db.readableDatabase.rawQuery("SELECT card FROM statistic", null).use { q ->
        List(q.count) { q.moveToPosition(it); q.getInt(0) }
    }

/** The user's spreads as the app lists them. */
val spreads: List<MySpreadModel> get() = AppClass.repository.db.getMySpreadData().value.orEmpty()

/** Stores [spread] and returns it as the app reads it back. */
fun storedSpread(spread: MySpreadModel): MySpreadModel {
    AppClass.repository.db.saveMySpread(spread)
    // The save completes in the background, so the list is polled until it shows the spread.
    idleUntil("stored spread") { spreads.isNotEmpty() }
    // single() assumes the store held no spread before this one.
    return spreads.single()
}
