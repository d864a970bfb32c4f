package zennetro.mytarotcardsdeck

import android.os.Looper
import android.view.MenuItem
import android.view.WindowManagerGlobal
import android.widget.ListView
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.app.MainRepository
import zennetro.mytarotcardsdeck.db.SQLiteDatabase
import java.time.Duration

/**
 * Gives the test a database of its own: the app keeps one Database per process, which outlives
 * the application Robolectric builds for each test.
 */
fun freshDatabase() {
    SQLiteDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(SQLiteDatabase, null)
    AppClass.repository = MainRepository(RuntimeEnvironment.getApplication())
}

/**
 * Runs the main looper (advancing its clock for animations) until [done] holds, as the app does its
 * database work on background threads and posts the results back; fails after [timeoutMs].
 */
fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting")
        Thread.sleep(10)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Taps the item titled [title] of the popup menu on screen (androidx popups are not tracked by Robolectric). */
fun clickPopupItem(title: String) {
    val wm = WindowManagerGlobal.getInstance()
    val list = wm.viewRootNames.map { wm.getRootView(it) }.lastOrNull { findList(it) != null }?.let { findList(it) }
        ?: return fail("no popup menu shown")
    val pos = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
    list.performItemClick(null, pos, list.adapter.getItemId(pos))
    idle()
}

private fun findList(v: android.view.View): ListView? = when (v) {
    is ListView -> v
    is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
    else -> null
}
