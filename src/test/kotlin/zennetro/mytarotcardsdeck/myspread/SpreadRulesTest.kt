/*
 * Tests of the spread rules behind the screens. They check how PositionCalculation scales stored
 * positions to the current screen, that bad import files store nothing and show the import error,
 * and that spreads and saved results read back intact and are deleted together. db and rows read
 * the database straight from AppClass.repository, and rows counts matching rows with raw SQL.
 */
package zennetro.mytarotcardsdeck.myspread

import android.content.res.Resources
import android.util.Base64
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.freshApp
import zennetro.mytarotcardsdeck.idleUntil
import zennetro.mytarotcardsdeck.myspread.models.MySpreadItemResult
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import zennetro.mytarotcardsdeck.myspread.models.MySpreadPlaceItem
import zennetro.mytarotcardsdeck.myspread.models.PositionCalculation
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SpreadRulesTest {

    /**
     * A getter rather than a stored val, so it reads AppClass.repository at each use. A stored val
     * would be set at construction, before setUp runs freshApp.
     */
    private val db get() = AppClass.repository.db

    @Before
    fun setUp() = freshApp()

    /**
     * The table and column names are built into the SQL text and only the id is bound; the result
     * is the single COUNT(*) value.
     */
    private fun rows(table: String, where: String, id: Int) =
        db.readableDatabase.rawQuery("SELECT COUNT(*) FROM $table WHERE $where = ?", arrayOf("$id")).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun positionsKeptOnTheSameScreenScaledOnAnotherSwappedInLandscape() {
        // The current screen size is used so that each case differs from it by a known factor.
        val w = Resources.getSystem().displayMetrics.widthPixels
        val h = Resources.getSystem().displayMetrics.heightPixels
        val same = PositionCalculation(w, h, false)
        assertEquals(33f, same.getPosX(33f))
        assertEquals(44f, same.getPosY(44f))
        // With the flag true, x scales by current width over stored width and y by current height
        // over stored height: 100·w/2w = 50 and 100·h/4h = 25.
        val portrait = PositionCalculation(w * 2, h * 4, true)
        assertEquals(50f, portrait.getPosX(100f))
        assertEquals(25f, portrait.getPosY(100f))
        // With the flag false, the ratios swap: x follows the height ratio, 100·h/4h = 25, and y
        // follows the width ratio, 100·w/2w = 50. The next two lines check each ratio alone.
        val landscape = PositionCalculation(w * 2, h * 4, false)
        assertEquals(25f, landscape.getPosX(100f))
        assertEquals(50f, landscape.getPosY(100f))
        assertEquals(50f, PositionCalculation(w, h * 2, false).getPosX(100f))
        assertEquals(25f, PositionCalculation(w * 4, h, false).getPosY(100f))
    }

    @Test
    fun badSpreadFilesShowTheImportErrorAndStoreNothing() {
        val app = RuntimeEnvironment.getApplication()
        // The three inputs are not Base64 at all, Base64 of broken JSON, and Base64 of valid JSON
        // with no preview and no items. Only the first is left raw.
        val bad = listOf("not base64 at all!", "{no json", "{\"title\":\"No preview\",\"items\":[]}")
        bad.forEachIndexed { i, text ->
            ShadowToast.reset()
            val bytes = if (i == 0) text.toByteArray() else Base64.encode(text.toByteArray(), Base64.DEFAULT)
            // The import is launched in GlobalScope, off the test thread, and its outcome is
            // observed only through the toast.
            GlobalScope.launch { AppClass.repository.importSpread(app, bytes) }
            idleUntil("import error for $text") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_myspread_import_file) }
        }
        assertEquals(0, db.readableDatabase.rawQuery("SELECT * FROM MySpreads", null).use { it.count })
        // Besides the empty table, the spread_prev folder must hold no preview files. list()!!
        // also requires the folder to exist.
        assertTrue(File(app.filesDir, "spread_prev").list()!!.isEmpty())
    }

    @Test
    fun spreadsAndResultsReadBackAndDeleteTogether() {
        // The fractional positions, the null title and the 45 and 270 rotations check that every
        // place field survives storage.
        val places = listOf(MySpreadPlaceItem(null, -1, "B", 30.5f, 10f, 45),
            MySpreadPlaceItem(null, -1, null, 5f, 70.25f, 0), MySpreadPlaceItem(null, -1, "A", 1f, 2f, 270))
        // The last four values come back on the saved result as isPortrait, width and height, plus
        // a 42L field that the equality check below covers.
        db.saveMySpread(MySpreadModel(null, "Wide", "Desc", places, false, 42L, 300, 700))
        idleUntil("first spread") { db.getMySpreadData().value?.size == 1 }
        db.saveMySpread(MySpreadModel(null, "Other", null, places.take(1), true, 43L, 320, 470))
        idleUntil("both spreads") { db.getMySpreadData().value?.size == 2 }
        // The later-saved spread is listed first, so destructuring gives other, then wide.
        val (other, wide) = db.getMySpreadData().value!!
        // Stored items get their own ids and point to the new spread, so ids are cleared and
        // toSpreadId is set before comparing.
        assertEquals(MySpreadModel(wide._id, "Wide", "Desc", places.map { it.copy(_id = null, toSpreadId = wide._id!!) },
            false, 42L, 300, 700), wide.copy(items = wide.items.map { it.copy(_id = null) }))
        assertEquals(null, other.description)

        // Each result card copies its place and adds card values 10, 11 and 12.
        val cards = places.mapIndexed { i, p -> MySpreadItemResult(null, -1, p.title, p.posX, p.posY, p.rotation, 10 + i) }
        db.saveMySpreadResult(wide.toMySpreadResult().apply { title = "Monday" }, cards)
        db.saveMySpreadResult(other.toMySpreadResult(), cards.take(1))
        val result = db.getMySpreadsResults(wide._id!!).single()
        assertEquals(listOf("Monday", false, 300, 700, wide._id), listOf(result.title, result.isPortrait, result.width, result.height, result.toSpreadId))
        assertEquals(cards.map { it.copy(toSpreadId = result.id) }, db.getMySpreadItemsResults(result.id).map { it.copy(_id = null) })

        // deleteMySpread returns a Job, and join waits for it. Afterwards the spread, its places,
        // its saved result and that result's cards must all be gone, while Other's place and
        // result remain.
        runBlocking { db.deleteMySpread(wide._id!!).join() }
        assertEquals(0, rows("MySpreads", "_id", wide._id!!))
        assertEquals(0, rows("SpreadCards", "card_spread_id", wide._id!!))
        assertEquals(0, rows("MySpreadsSaving", "to_myspread", wide._id!!))
        assertEquals(0, rows("MySpreadSaveCards", "card_spread_id", result.id))
        assertEquals(1, rows("SpreadCards", "card_spread_id", other._id!!))
        assertEquals(1, db.getMySpreadItemsResults(db.getMySpreadsResults(other._id!!).single().id).size)
        // The list reflects the delete later than the tables, so it is polled.
        idleUntil("list without the deleted spread") { db.getMySpreadData().value?.map { it.title } == listOf("Other") }
    }
}
