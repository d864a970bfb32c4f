/*
 * Stores the app's data in a local SQLite database: saved divinations with their card placements,
 * user-defined spreads with their card places and saved results, per-card descriptions, daily
 * cards with a notification flag, and a statistic log. Most record types are a header row plus
 * child rows linked by the header's row id. Saves insert the header first, and deletes remove the
 * header and its children together. Three LiveData lists (divinations, spreads, daily cards) are
 * filled lazily by background reads and set on the main thread. Writes to those tables call the
 * matching fetch afterwards, and some writes launch a coroutine instead of running on the caller's
 * thread.
 */
package zennetro.mytarotcardsdeck.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import androidx.core.content.contentValuesOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import zennetro.mytarotcardsdeck.main.daily.DailyCardItem
import zennetro.mytarotcardsdeck.main.divination.DivinationCardItem
import zennetro.mytarotcardsdeck.main.divination.DivinationItem
import zennetro.mytarotcardsdeck.myspread.models.MySpreadItemResult
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import zennetro.mytarotcardsdeck.myspread.models.MySpreadPlaceItem
import zennetro.mytarotcardsdeck.myspread.models.MySpreadResultModel

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Opens the database file through SQLiteOpenHelper, which calls onCreate on first open and
 * onUpgrade when the stored version is below dbVersion. readableDatabase and writableDatabase are
 * fetched inside each method rather than kept in a field.
 */
class Database(context: Context) : SQLiteOpenHelper(context, dbName, null, dbVersion) {

    /**
     * These three caches stay null until their first background read sets a value, and each public
     * getter checks for that null to decide whether to start a load.
     */
    private val divinationsLiveData = MutableLiveData<List<DivinationItem>>()
    private val mySpreadsLiveData = MutableLiveData<List<MySpreadModel>>()
    private val dailyCardsLiveData = MutableLiveData<List<DailyCardItem>>()

    companion object {
        // Renaming the file makes SQLiteOpenHelper open a new, empty database instead of the
        // existing one.
        private const val dbName = "simple_tarot.db"
        // Raising this number makes existing installs pass through onUpgrade on their next open.
        private const val dbVersion = 3
    }

    /**
     * db is nullable in this signature, so table creation is skipped when it is null.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.let { SQLDatabaseQueries.createTables(it) }
    }

    /**
     * Runs the same table creation as onCreate, whatever oldVersion and newVersion are.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.let { SQLDatabaseQueries.createTables(it) }
    }

    /**
     * Returns the LiveData at once and, on the first call, also starts a background read, so
     * observers receive the list only when that read sets it. A second call made before then still
     * finds null and starts another read.
     */
    fun getDivinationsData(): LiveData<List<DivinationItem>> {
        if (divinationsLiveData.value == null) {
            fetchDivinations()
        }

        return divinationsLiveData
    }

    /**
     * Same lazy pattern as getDivinationsData, applied to the spread list.
     */
    fun getMySpreadData(): LiveData<List<MySpreadModel>> {
        if (mySpreadsLiveData.value == null) {
            fetchMySpreads()
        }

        return mySpreadsLiveData
    }

    fun getDailyLiveData(): LiveData<List<DailyCardItem>> {
        if (dailyCardsLiveData.value == null) {
            fetchDailyCards()
        }

        return dailyCardsLiveData
    }

    // Spread lists are read one at a time, so the list posted last is the one read last.
    private val mySpreadsFetch = Dispatchers.IO.limitedParallelism(1)

    /**
     * Reads on the single-lane dispatcher, then switches to Dispatchers.Main because
     * LiveData.value may only be set on the main thread. Every spread write calls this, so the
     * whole list is reread each time.
     */
    private fun fetchMySpreads() {
        GlobalScope.launch(mySpreadsFetch) {
            val data = getMySpreads()
            withContext(Dispatchers.Main) {
                mySpreadsLiveData.value = data
            }
        }
    }

    /**
     * Unlike fetchMySpreads, this read runs on GlobalScope's default dispatcher with no
     * one-at-a-time limit.
     */
    private fun fetchDivinations() {
        GlobalScope.launch {
            val data = getDivinations()
            withContext(Dispatchers.Main) {
                divinationsLiveData.value = data
            }
        }
    }

    private fun fetchDailyCards() {
        GlobalScope.launch {
            val data = getDailyCards()
            withContext(Dispatchers.Main) {
                dailyCardsLiveData.value = data
            }
        }
    }

    /**
     * Runs on the caller's thread. The divination row is inserted first because insert returns its
     * new row id, which every card row stores in to_divination. Example: a divination with 3 cards
     * that receives id 12 writes one divination row and three card rows with to_divination = 12,
     * then refreshes the list.
     */
    fun saveDivination(item: DivinationItem) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("title", item.title)
        values.put("date_millis", item.dateMillis)
        values.put("spread_origin_height", item.originHeight)
        values.put("spread_origin_width", item.originWidth)

        val savedId = db.insert(
            "divinations",
            null,
            values
        )

        for (card in item.cards) {
            val valuesCards = ContentValues()
            valuesCards.put("to_divination", savedId)
            valuesCards.put("card_int", card.cardInt)
            valuesCards.put("card_x", card.posX)
            valuesCards.put("card_y", card.posY)
            valuesCards.put("card_rotation", card.rotation)

            db.insert(
                "divination_cards",
                null,
                valuesCards
            )
        }

        fetchDivinations()
    }

    /**
     * Runs on Dispatchers.IO and returns the Job, so a caller can join it before relying on the
     * rows being gone. The refresh starts only after both deletes.
     */
    fun deleteDivination(id: Int): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            val db = writableDatabase
            db.delete(
                "divinations",
                "_id=$id",
                null
            )
            db.delete(
                "divination_cards",
                "to_divination=$id",
                null
            )
            fetchDivinations()
        }
    }

    /**
     * Columns are read by position: 0 id, 1 title, 2 date millis, 3 originWidth, 4 originHeight,
     * so the table layout must keep this order. "_id DESC" puts the newest rows first. An empty
     * table yields an empty list, because the cursor then reports isAfterLast straight away.
     */
    private fun getDivinations(): List<DivinationItem> {
        val db = readableDatabase
        val q = db.query(
            "divinations",
            null,
            null,
            null,
            null,
            null,
            "_id DESC"
        )

        val list = mutableListOf<DivinationItem>()
        q.moveToFirst()
        while (!q.isAfterLast) {
            // Each divination row triggers one more query to load its cards.
            val divinationCards = getCardsForDivination(q.getInt(0))
            list.add(
                DivinationItem(
                    id = q.getInt(0),
                    title = q.getString(1),
                    cards = divinationCards,
                    dateMillis = q.getLong(2),
                    originHeight = q.getInt(4),
                    originWidth = q.getInt(3)
                )
            )

            q.moveToNext()
        }
        q.close()
        return list
    }

    /**
     * Reads positions 2 to 5 as card number, x, y and rotation and skips positions 0 and 1. With
     * no ORDER BY, SQLite sets no particular order for the cards.
     */
    private fun getCardsForDivination(divId: Int): List<DivinationCardItem> {
        val db = readableDatabase
        val q = db.query(
            "divination_cards",
            null,
            "to_divination = $divId",
            null,
            null,
            null,
            null,
            null
        )

        q.moveToFirst()
        val list = mutableListOf<DivinationCardItem>()
        while (!q.isAfterLast) {
            list.add(
                DivinationCardItem(
                    cardInt = q.getInt(2),
                    posX = q.getFloat(3),
                    posY = q.getFloat(4),
                    rotation = q.getFloat(5)
                )
            )

            q.moveToNext()
        }
        q.close()

        return list
    }

    /**
     * Runs on the caller's thread. The new row id is narrowed with toInt and used as
     * card_spread_id for each place item. uuid is written only here; updateMySpread leaves the
     * stored value unchanged.
     */
    fun saveMySpread(spread: MySpreadModel) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("spread_title", spread.title)
        values.put("spread_desc", spread.description)
        values.put("spread_origin_height", spread.height)
        values.put("spread_origin_width", spread.width)
        values.put("spread_uuid", spread.uuid)
        values.put("spread_portrait_orientation", if (spread.isPortrait) 1 else 0)

        val queryId = db.insert(
            "MySpreads",
            null,
            values
        )

        for (item in spread.items) {
            saveSpreadItem(queryId.toInt(), item)
        }
        fetchMySpreads()
    }

    /**
     * Inserts one SpreadCards row per call. Both saveMySpread and updateMySpread write their place
     * items through it.
     */
    private fun saveSpreadItem(toSpread: Int, mySpreadPlaceItem: MySpreadPlaceItem) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("card_spread_id", toSpread)
        values.put("card_title", mySpreadPlaceItem.title)
        values.put("card_position_x", mySpreadPlaceItem.posX)
        values.put("card_position_y", mySpreadPlaceItem.posY)
        values.put("card_rotation", mySpreadPlaceItem.rotation)

        db.insert("SpreadCards", null, values)
    }

    /**
     * Reads by position: 0 id, 1 title, 2 description (SQL null kept as null), 3 portrait flag
     * where only 1 means true, 4 uuid, 5 width, 6 height. Each spread loads its place items with a
     * separate query.
     */
    private fun getMySpreads(): List<MySpreadModel> {
        val list = mutableListOf<MySpreadModel>()

        val db = readableDatabase
        val q = db.query(
            "MySpreads",
            null,
            null,
            null,
            null,
            null,
            "_id DESC"
        )

        q.moveToFirst()

        while (!q.isAfterLast) {
            val desc = if (q.isNull(2)) null else q.getString(2)
            list.add(
                MySpreadModel(
                    q.getInt(0),
                    q.getString(1),
                    desc,
                    getSpreadItems(q.getInt(0)),
                    isPortrait = q.getInt(3) == 1,
                    uuid = q.getLong(4),
                    height = q.getInt(6),
                    width = q.getInt(5)
                )
            )

            q.moveToNext()
        }

        q.close()
        return list
    }

    /**
     * Deletes in this order: the spread row, its place items, then each saved result together with
     * that result's cards. The refresh runs last, and the returned Job lets callers wait for all
     * of it.
     */
    fun deleteMySpread(spreadId: Int): Job {
        return GlobalScope.launch {
            val db = writableDatabase
            db.delete(
                "MySpreads",
                "_id=$spreadId",
                null
            )

            deleteMySpreadItems(spreadId)
            deleteMySpreadResultByMySpreadId(spreadId)

            fetchMySpreads()
        }
    }

    /**
     * Removes every place item of one spread. updateMySpread uses it to clear the old layout
     * before writing the new one.
     */
    private fun deleteMySpreadItems(bySpreadInt: Int) {
        val db = writableDatabase
        db.delete(
            "SpreadCards",
            "card_spread_id=$bySpreadInt",
            null
        )
    }

    /**
     * Title may be null. Rotation is read as Int here, while divination cards read it as Float.
     */
    private fun getSpreadItems(bySpreadInt: Int): List<MySpreadPlaceItem> {
        val list = mutableListOf<MySpreadPlaceItem>()

        val db = readableDatabase
        val q = db.query(
            "SpreadCards",
            null,
            "card_spread_id=?",
            arrayOf("$bySpreadInt"),
            null,
            null,
            null
        )

        q.moveToFirst()

        while (!q.isAfterLast) {
            list.add(
                MySpreadPlaceItem(
                    _id = q.getInt(0),
                    toSpreadId = q.getInt(1),
                    title = if (q.isNull(2)) null else q.getString(2),
                    posX = q.getFloat(3),
                    posY = q.getFloat(4),
                    rotation = q.getInt(5)
                )
            )

            q.moveToNext()
        }

        q.close()

        return list
    }

    /**
     * spread._id must be non-null, or the !! below throws. Place items are replaced, not merged: a
     * spread stored with 3 places and updated with 2 ends up with 2 rows carrying new row ids.
     * uuid is not in these values, so its stored value stays.
     */
    fun updateMySpread(spread: MySpreadModel) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("spread_title", spread.title)
        values.put("spread_desc", spread.description)
        values.put("spread_origin_width", spread.width)
        values.put("spread_origin_height", spread.height)
        values.put("spread_portrait_orientation", if (spread.isPortrait) 1 else 0)

        db.update(
            "MySpreads",
            values,
            "_id=${spread._id}",
            null
        )

        // Deleting first means places removed during the edit do not linger; the loop below
        // recreates every remaining one.
        deleteMySpreadItems(spread._id!!)

        for (item in spread.items) {
            saveSpreadItem(spread._id!!, item)
        }

        fetchMySpreads()
    }

    /**
     * The result row points at its spread through to_myspread, while its card rows point at the
     * result's own new row id through card_spread_id, not at the spread. No LiveData is refreshed;
     * results are read on demand through getMySpreadsResults.
     */
    fun saveMySpreadResult(spread: MySpreadResultModel, items: List<MySpreadItemResult>) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("spread_title", spread.title)
        values.put("to_myspread", spread.toSpreadId)
        values.put("spread_origin_height", spread.height)
        values.put("spread_origin_width", spread.width)
        values.put("spread_portrait_orientation", if (spread.isPortrait) 1 else 0)

        val queryId = db.insert(
            "MySpreadsSaving",
            null,
            values
        )

        for (item in items) {
            saveSpreadItemResult(queryId.toInt(), item)
        }
    }

    private fun saveSpreadItemResult(toSpreadInt: Int, mySpreadItemResult: MySpreadItemResult) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("card_spread_id", toSpreadInt)
        values.put("card_title", mySpreadItemResult.title)
        values.put("card_position_x", mySpreadItemResult.posX)
        values.put("card_position_y", mySpreadItemResult.posY)
        values.put("card_rotation", mySpreadItemResult.rotation)
        values.put("card_saved_id", mySpreadItemResult.resultImageId)

        db.insert(
            "MySpreadSaveCards",
            null,
            values
        )
    }

    /**
     * Reads positions 0 id, 2 title, 3 portrait flag, 4 width, 5 height. Position 1 is skipped,
     * and toSpreadId is taken from the argument instead.
     */
    fun getMySpreadsResults(id: Int): List<MySpreadResultModel> {
        val db = readableDatabase
        val q = db.query(
            "MySpreadsSaving",
            null,
            "to_myspread=$id",
            null,
            null,
            null,
            null
        )

        q.moveToFirst()
        val list = mutableListOf<MySpreadResultModel>()
        while (!q.isAfterLast) {

            list.add(
                MySpreadResultModel(
                    id = q.getInt(0),
                    title = q.getString(2),
                    isPortrait = q.getInt(3) == 1,
                    height = q.getInt(5),
                    width = q.getInt(4),
                    toSpreadId = id
                )
            )

            q.moveToNext()
        }

        q.close()
        return list
    }

    /**
     * id here is a result row id, the key saveMySpreadResult wrote into card_spread_id. Position 6
     * holds the value stored as card_saved_id.
     */
    fun getMySpreadItemsResults(id: Int): List<MySpreadItemResult> {
        val db = readableDatabase

        val q = db.query(
            "MySpreadSaveCards",
            null,
            "card_spread_id=$id",
            null,
            null,
            null,
            null
        )

        q.moveToFirst()
        val list = mutableListOf<MySpreadItemResult>()

        while (!q.isAfterLast) {

            list.add(
                MySpreadItemResult(
                    _id = q.getInt(0),
                    toSpreadId = q.getInt(1),
                    title = if (q.isNull(2)) null else q.getString(2),
                    posX = q.getFloat(3),
                    posY = q.getFloat(4),
                    rotation = q.getInt(5),
                    resultImageId = q.getInt(6)
                )
            )

            q.moveToNext()
        }

        q.close()
        return list
    }

    /**
     * Removes one saved result and every card written for it, on the caller's thread.
     */
    fun deleteMySpreadResult(id: Int) {
        val db = writableDatabase

        db.delete(
            "MySpreadsSaving",
            "_id=$id",
            null
        )

        db.delete(
            "MySpreadSaveCards",
            "card_spread_id=$id",
            null
        )
    }

    /**
     * Finds every result saved for the spread and deletes each one through deleteMySpreadResult.
     * With no results, the cursor is closed and nothing is deleted.
     */
    fun deleteMySpreadResultByMySpreadId(id: Int) {
        val db = readableDatabase

        val q = db.query(
            "MySpreadsSaving",
            null,
            "to_myspread=$id",
            null,
            null,
            null,
            null
        )

        if (q.count == 0) {
            q.close()
            return
        }

        q.moveToFirst()

        while (!q.isAfterLast) {

            deleteMySpreadResult(q.getInt(0))

            q.moveToNext()
        }

        q.close()
    }

    /**
     * Acts as insert-or-update keyed by cardId. When no row exists, one is inserted with both
     * cardId and description; otherwise only description changes. Saving card 5 twice, starting
     * from no row, leaves one row holding the second text.
     */
    fun saveCardDescription(toCard: Int, description: String) {
        val db = readableDatabase
        val q = db.query(
            "cards_description",
            null,
            "cardId=$toCard",
            null,
            null,
            null,
            null
        )

        val values = ContentValues()
        values.put("description", description)

        if (q.count == 0) {
            values.put("cardId", toCard)
            writableDatabase.insert("cards_description", null, values)
        } else {
            writableDatabase.update(
                "cards_description",
                values,
                "cardId=$toCard",
                null
            )
        }

        q.close()
    }

    /**
     * Returns position 1 of the first matching row, or null when the card has no stored
     * description.
     */
    fun getCardDescription(toCard: Int): String? {
        val db = readableDatabase
        val q = db.query(
            "cards_description",
            null,
            "cardId=$toCard",
            null,
            null,
            null,
            null
        )

        if (q.count == 0) {
            q.close()
            return null
        }

        q.moveToFirst()
        val desc = q.getString(1)

        q.close()
        return desc
    }

    /**
     * Returns the newest ids first. includedInNotification is true only when position 4 holds
     * exactly 1.
     */
    fun getDailyCards(): List<DailyCardItem> {
        val db = readableDatabase
        val q = db.query(
            "daily_cards",
            null,
            null,
            null,
            null,
            null,
            "_id DESC"
        )

        if (q.count == 0) {
            q.close()
            return emptyList()
        }

        val cards = mutableListOf<DailyCardItem>()

        q.moveToFirst()
        while (!q.isAfterLast) {

            cards.add(
                DailyCardItem(
                    id = q.getInt(0),
                    title = q.getString(1),
                    cardId = q.getInt(2),
                    lastUpdateMillis = q.getLong(3),
                    includedInNotification = q.getLong(4) == 1L
                )
            )

            q.moveToNext()
        }

        q.close()

        return cards
    }

    /**
     * Uses the same mapping as getDailyCards, limited to rows whose notify equals 1.
     */
    fun getDailyCardsWithNotify(): List<DailyCardItem> {
        val db = readableDatabase
        val q = db.query(
            "daily_cards",
            null,
            "notify=1",
            null,
            null,
            null,
            "_id DESC"
        )

        if (q.count == 0) {
            q.close()
            return emptyList()
        }

        val cards = mutableListOf<DailyCardItem>()

        q.moveToFirst()
        while (!q.isAfterLast) {

            cards.add(
                DailyCardItem(
                    id = q.getInt(0),
                    title = q.getString(1),
                    cardId = q.getInt(2),
                    lastUpdateMillis = q.getLong(3),
                    includedInNotification = q.getLong(4) == 1L
                )
            )

            q.moveToNext()
        }

        q.close()

        return cards
    }

    /**
     * Returns null when no row has this id.
     */
    fun getDailyCard(id: Int): DailyCardItem? {
        val db = readableDatabase
        val q = db.query(
            "daily_cards",
            null,
            "_id=$id",
            null,
            null,
            null,
            "_id DESC"
        )

        if (q.count == 0) {
            q.close()
            return null
        }

        q.moveToFirst()

        val card = DailyCardItem(
            id = q.getInt(0),
            title = q.getString(1),
            cardId = q.getInt(2),
            lastUpdateMillis = q.getLong(3),
            includedInNotification = q.getLong(4) == 1L
        )

        q.close()
        return card
    }

    /**
     * Runs on the caller's thread and refreshes the daily list. Returns the new row id as Int,
     * which is -1 when insert fails.
     */
    fun saveDailyCard(model: DailyCardItem): Int {
        val values = model.toContentValues()

        val queryId = writableDatabase.insert(
            "daily_cards",
            null,
            values
        )

        fetchDailyCards()

        return queryId.toInt()
    }

    /**
     * Returns nothing, so callers cannot wait for the delete. Inside the coroutine, the refresh
     * runs after the delete.
     */
    fun deleteDailyCard(model: DailyCardItem) {
        GlobalScope.launch(Dispatchers.IO) {
            writableDatabase.delete(
                "daily_cards",
                "_id=${model.id}",
                null
            )

            fetchDailyCards()
        }
    }

    /**
     * Writes only cardId and last_update, so title and notify keep their stored values. Each call
     * launches its own coroutine on Dispatchers.IO and refreshes after its write.
     */
    private fun updateDailyCard(model: DailyCardItem) {
        GlobalScope.launch(Dispatchers.IO) {
            writableDatabase.update(
                "daily_cards",
                ContentValues().let {
                    it.put("cardId", model.cardId)
                    it.put("last_update", model.lastUpdateMillis)

                    it
                },
                "_id=${model.id}",
                null
            )

            fetchDailyCards()
        }
    }

    /**
     * Makes the same two-column write on the caller's thread, with no refresh.
     */
    private fun updateDailyCardSync(model: DailyCardItem) {
        writableDatabase.update(
            "daily_cards",
            ContentValues().let {
                it.put("cardId", model.cardId)
                it.put("last_update", model.lastUpdateMillis)

                it
            },
            "_id=${model.id}",
            null
        )
    }

    /**
     * Replaces the card of every daily item whose last update was not today in local time. Each
     * replacement goes through the launching updateDailyCard, so the refresh at the end may run
     * before those writes finish; each write refreshes again once it lands. Example: three cards,
     * one already updated today, give two update coroutines and three refreshes in total.
     */
    fun updateDailyCards() {
        GlobalScope.launch {
            val cards = getDailyCards()
            val today = Calendar.getInstance()

            for (card in cards) {
                val cardDate = Calendar.getInstance()
                cardDate.timeInMillis = card.lastUpdateMillis

                if (today.isSameDay(cardDate)) {
                    continue
                }

                updateDailyCard(card.generateNewCard())
            }

            fetchDailyCards()
        }
    }

    /**
     * Runs entirely on the caller's thread. Every write completes before the refresh starts, so
     * the read behind that refresh sees all the new cards.
     */
    fun updateDailyCardsSync() {
        val cards = getDailyCards()
        val today = Calendar.getInstance()

        for (card in cards) {
            val cardDate = Calendar.getInstance()
            cardDate.timeInMillis = card.lastUpdateMillis

            if (today.isSameDay(cardDate)) {
                continue
            }

            updateDailyCardSync(card.generateNewCard())
        }
        fetchDailyCards()
    }

    /**
     * This public overload takes a row id and is separate from the private one that takes a model.
     * It returns without refreshing when the row is gone. Otherwise it replaces the card only if
     * it was last updated on another day, then refreshes.
     */
    fun updateDailyCard(id: Int) {
        GlobalScope.launch(Dispatchers.Default) {
            val dailyItem = getDailyCard(id) ?: return@launch
            val today = Calendar.getInstance()
            val cardDate = Calendar.getInstance()
            cardDate.timeInMillis = dailyItem.lastUpdateMillis

            if (!today.isSameDay(cardDate)) {
                updateDailyCard(dailyItem.generateNewCard())
            }

            fetchDailyCards()
        }
    }

    /**
     * Makes the same check on the caller's thread; the write completes before fetchDailyCards is
     * called.
     */
    fun updateDailyCardSync(id: Int) {
        val dailyItem = getDailyCard(id) ?: return
        val today = Calendar.getInstance()
        val cardDate = Calendar.getInstance()
        cardDate.timeInMillis = dailyItem.lastUpdateMillis

        if (!today.isSameDay(cardDate)) {
            updateDailyCardSync(dailyItem.generateNewCard())
        }

        fetchDailyCards()
    }

    /**
     * Two calendars are the same day when both DAY_OF_YEAR and YEAR match, using
     * Calendar.getInstance() in the default time zone. Day 40 of one year and day 40 of the next
     * differ in YEAR, so they do not count as the same day.
     */
    private fun Calendar.isSameDay(other: Calendar) =
        get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR) && get(Calendar.YEAR) == other.get(Calendar.YEAR)

    /**
     * Appends one statistic row per call with the current time in millis; repeated calls for the
     * same item add more rows.
     */
    fun saveItemForStats(itemId: Int) {
        val db = writableDatabase
        val values = ContentValues()
        val date = Calendar.getInstance()

        values.put("date", date.timeInMillis)
        values.put("card", itemId)

        db.insert("statistic", null, values)
    }

    /**
     * Returns the raw notify value for the row, or null when the id matches nothing. use closes
     * the cursor on both returns.
     */
    fun getNotifyTime(forId: Int): Long? {
        val db = readableDatabase
        val q = db.query(
            "daily_cards",
            arrayOf("notify"),
            "_id=$forId",
            null,
            null,
            null,
            null
        )

        q.use {
            if (q.count <= 0) {
                return null
            }

            q.moveToFirst()
            return q.getLong(q.getColumnIndex("notify"))
        }
    }

    /**
     * Sets notify to 1 on Dispatchers.Default inside a new MainScope created on each call. It does
     * not consult canEnableNotify itself. The Job completes once the refresh has been started.
     */
    fun addDailyToNotify(forId: Int): Job {
        return MainScope().launch(Dispatchers.Default) {
            writableDatabase.update(
                "daily_cards",
                contentValuesOf("notify" to 1),
                "_id=$forId",
                null
            )

            fetchDailyCards()
        }
    }

    /**
     * Stores 0 as a Long, which getDailyCards maps to includedInNotification = false.
     */
    fun removeDailyFromNotify(forId: Int): Job {
        return MainScope().launch(Dispatchers.Default) {
            writableDatabase.update(
                "daily_cards",
                ContentValues().let { values ->
                    values.put("notify", 0L)

                    values
                },
                "_id=$forId",
                null
            )

            fetchDailyCards()
        }
    }

    /**
     * Returns true only when no daily card has notify above 0. After addDailyToNotify on any card,
     * it reports false until that card is removed again. COUNT(*) always returns exactly one row,
     * so moveToFirst lands on it.
     */
    fun canEnableNotify(): Boolean {
        val db = readableDatabase
        db.rawQuery("SELECT COUNT(*) FROM daily_cards WHERE notify > 0", null)
            .use { q ->
                q.moveToFirst()
                return q.getInt(0) < 1
            }
    }
}
