/*
 * Takes card ids handed to it for saving and answers frequency questions about rows in the
 * statistic table over a time window. The two companion saveCard functions pass one id per call to
 * saveItemForStats on a background IO coroutine, taking either a number or a string from which the
 * digits are pulled. Every reader fills a SQL template with a lower date bound, and optionally an
 * upper one, and runs it on the caller's thread. It returns either the id with the most rows in a
 * group or the number of rows in that group. Groups are id ranges: major or minor, upright or
 * reversed, and four suits, each split into an upright range and a reversed range 78 higher.
 */
package zennetro.mytarotcardsdeck.statistic

import zennetro.mytarotcardsdeck.app.AppClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Writing needs no instance, because the companion functions reach the database through AppClass
 * directly; every query method goes through the db field instead.
 */
class StatsRepository {

    /**
     * Read once when the instance is built, so this instance keeps using that object even if
     * AppClass.repository.db is later replaced; each query asks it for readableDatabase anew.
     */
    private val db = AppClass.repository.db

    /**
     * Each call creates its own MainScope and switches to Dispatchers.IO, so the write never
     * blocks the main thread, and the returned Job is the caller's only handle on it.
     */
    companion object {

        /**
         * Any exception from saveItemForStats is printed and swallowed, so the caller never sees a
         * failed write. Two quick calls run as separate coroutines on the IO pool and may finish
         * in either order.
         */
        fun saveCard(cardId: Int) = MainScope().launch(Dispatchers.IO) {
            try {
                AppClass.repository.db.saveItemForStats(cardId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun saveCard(cardId: String) = MainScope().launch(Dispatchers.IO) {
            // Every non-digit is removed and the remaining digits are joined before parsing:
            // "card12r" gives 12 and "a1b2" also gives 12.
            val regex = "\\D".toRegex()
            // A string without digits, or with more digits than Int holds, such as 3000000000,
            // parses to null.
            val cardIdInt = cardId.replace(regex, "").toIntOrNull()
            // A null id is dropped with no log, so that save is skipped silently; the parsing
            // above runs outside the try.
            if (cardIdInt != null) {
                try {
                    AppClass.repository.db.saveItemForStats(cardIdInt)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    // Card ids below 79 are upright cards, ids from 79 up are the reversed ones.
    private val CUPS_QUERY_PART = "((card > 36 AND card < 51) " +
            "OR (card > 114 AND card < 129))"
    /**
     * Each suit pairs an upright range with a reversed range 78 higher: Swords 51..64 pairs with
     * 129..142, just as Cups 37..50 pairs with 115..128.
     */
    private val SWORDS_QUERY_PART = "((card > 50 AND card < 65) " +
            "OR (card > 128 AND card < 143))"
    /**
     * The reversed half has no upper bound, so any id above 142 counts here. Together the four
     * suit parts cover exactly the ids MINOR_ARCANA_QUERY_PART accepts, so the four suit counts
     * for one window add up to the minor count.
     */
    private val PENTACLES_QUERY_PART = "((card > 64 AND card < 79) " +
            "OR card > 142)"
    /**
     * Wands hold the lowest minor ids, 23..36 upright and 101..114 reversed, starting just after
     * the upright major range ends at 22.
     */
    private val WANDS_QUERY_PART = "((card > 22 AND card < 37) " +
            "OR (card > 100 AND card < 115))"

    /**
     * Every id below 23 counts as upright major and 79..100 as reversed major. This part and
     * MINOR_ARCANA_QUERY_PART split all integer ids with no overlap, so major plus minor counts
     * give all rows in a window.
     */
    private val MAJOR_ARCANA_QUERY_PART = "(card < 23 " +
            "OR (card > 78 AND card < 101))"


    /**
     * The %d placeholders are filled with String.format, not bound arguments, in Locale.ROOT so
     * the timestamps keep ASCII digits whatever the device locale. Callers must keep the order
     * from, then to, to match the placeholders. A tie in COUNT(*) returns whichever card SQLite
     * yields first.
     */
    private val queryMostMajorCard = "SELECT card FROM statistic WHERE date > %d AND $MAJOR_ARCANA_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"
    /**
     * Both date bounds are strict, so a row stamped exactly at from or at to is left out; the
     * single-bound templates only drop rows at or before from.
     */
    private val queryMostMajorCardTo = "SELECT card FROM statistic WHERE (date > %d AND date < %d) " +
            "AND $MAJOR_ARCANA_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"

    /**
     * Property initializers run in declaration order, so this must stay above the templates that
     * interpolate it; moved below them, they would embed "null" instead of the range.
     */
    private val MINOR_ARCANA_QUERY_PART = "((card > 22 AND card < 79) " +
            "OR card > 100)"

    /**
     * Upright and reversed forms of one card have different ids, so they compete here as separate
     * cards.
     */
    private val queryMostMinorCard = "SELECT card FROM statistic WHERE date > %d AND $MINOR_ARCANA_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"
    private val queryMostMinorCardTo = "SELECT card FROM statistic WHERE (date > %d AND date < %d) " +
            "AND $MINOR_ARCANA_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"
    /**
     * The plain bound card < 79 stands in for a named part and matches the boundary stated above
     * the suit parts.
     */
    private val queryMostUprightCard = "SELECT card FROM statistic WHERE date > %d AND card < 79 " +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"
    private val queryMostUprightCardTo = "SELECT card FROM statistic WHERE (date > %d AND date < %d) AND card < 79 " +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"
    /**
     * For integer ids card > 78 is the exact complement of card < 79, so the upright and reversed
     * templates never both count a row.
     */
    private val queryMostReversedCard = "SELECT card FROM statistic WHERE date > %d AND card > 78" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"
    private val queryMostReversedCardTo = "SELECT card FROM statistic WHERE (date > %d AND date < %d) AND card > 78" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"

    /**
     * Suit templates share the shape of the major ones and swap only the range part, so the winner
     * is drawn only from that suit's ids, in either orientation.
     */
    private val queryMostCupsCard = "SELECT card FROM statistic WHERE date > %d AND $CUPS_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"
    private val queryMostCupsCardTo = "SELECT card FROM statistic WHERE (date > %d AND date < %d) " +
            "AND $CUPS_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"

    private val queryMostSwordsCard = "SELECT card FROM statistic WHERE date > %d AND $SWORDS_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"
    private val queryMostSwordsCardTo = "SELECT card FROM statistic WHERE (date > %d AND date < %d) " +
            "AND $SWORDS_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"

    /**
     * Because PENTACLES_QUERY_PART has an open top, an id above 156 can still win here.
     */
    private val queryMostPentaclesCard = "SELECT card FROM statistic WHERE date > %d AND $PENTACLES_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"
    private val queryMostPentaclesCardTo = "SELECT card FROM statistic WHERE (date > %d AND date < %d) " +
            "AND $PENTACLES_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"

    private val queryMostWandsCard = "SELECT card FROM statistic WHERE date > %d AND $WANDS_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"
    private val queryMostWandsCardTo = "SELECT card FROM statistic WHERE (date > %d AND date < %d) " +
            "AND $WANDS_QUERY_PART" +
            " GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1"

    /**
     * count(card) skips rows whose card is NULL. As an aggregate with no GROUP BY it returns one
     * row even when nothing matches, giving 0 for an empty window.
     */
    private val queryMajorCardsAppear = "SELECT count(card) FROM statistic WHERE date > %d AND $MAJOR_ARCANA_QUERY_PART"
    private val queryMajorCardsAppearTo = "SELECT count(card) FROM statistic WHERE (date > %d AND date < %d) AND $MAJOR_ARCANA_QUERY_PART"

    private val queryMinorCardsAppear = "SELECT count(card) FROM statistic WHERE date > %d AND $MINOR_ARCANA_QUERY_PART"
    private val queryMinorCardsAppearTo = "SELECT count(card) FROM statistic WHERE (date > %d AND date < %d) AND $MINOR_ARCANA_QUERY_PART"

    /**
     * Example: ten rows after from with cards 5, 80, 80 and seven others below 79 give an upright
     * count of 8 and a reversed count of 2, which sum to the total.
     */
    private val queryUprightCardsAppear = "SELECT count(card) FROM statistic WHERE date > %d AND card < 79"
    private val queryUprightCardsAppearTo = "SELECT count(card) FROM statistic WHERE (date > %d  AND date < %d) AND card < 79"

    private val queryReversedCardsAppear = "SELECT count(card) FROM statistic WHERE date > %d AND card > 78"
    private val queryReversedCardsAppearTo = "SELECT count(card) FROM statistic WHERE (date > %d AND date < %d) AND card > 78"

    /**
     * Rows with card 40 and with card 118 both add to this count, as the upright and reversed Cups
     * ranges.
     */
    private val queryCupsCardsAppear = "SELECT count(card) FROM statistic WHERE date > %d AND $CUPS_QUERY_PART"
    private val queryCupsCardsAppearTo = "SELECT count(card) FROM statistic WHERE (date > %d AND date < %d) AND $CUPS_QUERY_PART"

    private val querySwordsCardsAppear = "SELECT count(card) FROM statistic WHERE date > %d AND $SWORDS_QUERY_PART"
    private val querySwordsCardsAppearTo = "SELECT count(card) FROM statistic WHERE (date > %d AND date < %d) AND $SWORDS_QUERY_PART"

    private val queryPentaclesCardsAppear = "SELECT count(card) FROM statistic WHERE date > %d AND $PENTACLES_QUERY_PART"
    private val queryPentaclesCardsAppearTo = "SELECT count(card) FROM statistic WHERE (date > %d AND date < %d) AND $PENTACLES_QUERY_PART"

    private val queryWandsCardsAppear = "SELECT count(card) FROM statistic WHERE date > %d AND $WANDS_QUERY_PART"
    private val queryWandsCardsAppearTo = "SELECT count(card) FROM statistic WHERE (date > %d AND date < %d) AND $WANDS_QUERY_PART"


    /**
     * Uses an inline query with no card filter, so it picks the most frequent id across all
     * ranges. The query runs synchronously on the calling thread.
     */
    fun getOverallCard(from: Long): Int? {
        // The db on the right is the class field, since a local is not in scope in its own
        // initializer; after this line the local shadows it.
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT,
                "SELECT card FROM statistic WHERE date > %d GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1",
                from), null)
        // use closes the cursor on every exit, including the early null return.
        return cursor.use {
            // With GROUP BY and LIMIT 1, an empty window yields zero rows, which is the only way
            // this returns null; otherwise the single row holds the winning id.
            if (it.count == 0) return@use null
            it.moveToFirst()
            // The column is looked up by the name selected in the query, so the SELECT list must
            // keep the name card.
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    /**
     * Example: from = 100 and to = 200 leaves out rows dated exactly 100 or 200.
     */
    fun getOverallCard(from: Long, to: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT,
                "SELECT card FROM statistic WHERE date > %d AND date < %d GROUP BY card ORDER BY COUNT(*) DESC LIMIT 1",
                from, to), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }


    /**
     * Null means no upright or reversed major id has a row dated after from.
     */
    fun getMostMajorCard(from: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostMajorCard, from), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    fun getMostMajorCard(from: Long, to: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostMajorCardTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    /**
     * Null means no id from 23..78 or above 100 has a row after from.
     */
    fun getMostMinorCard(from: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostMinorCard, from), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    fun getMostMinorCard(from: Long, to: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostMinorCardTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    /**
     * Only ids below 79 compete, so a reversed card never wins here even with more rows.
     */
    fun getMostUprightCard(from: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostUprightCard, from), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    fun getMostUprightCard(from: Long, to: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostUprightCardTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    /**
     * Mirrors getMostUprightCard over ids above 78.
     */
    fun getMostReversedCard(from: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostReversedCard, from), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    fun getMostReversedCard(from: Long, to: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostReversedCardTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    /**
     * Null means no row after from falls in 37..50 or 115..128.
     */
    fun getMostCupsCard(from: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostCupsCard, from), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    fun getMostCupsCard(from: Long, to: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostCupsCardTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    /**
     * Fills queryMostSwordsCard with from only; the candidates are ids 51..64 and 129..142.
     */
    fun getMostSwordsCard(from: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostSwordsCard, from), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    fun getMostSwordsCard(from: Long, to: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostSwordsCardTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    /**
     * Candidates are 65..78 and every id above 142.
     */
    fun getMostPentaclesCard(from: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostPentaclesCard, from), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    fun getMostPentaclesCard(from: Long, to: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostPentaclesCardTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    /**
     * Candidates are 23..36 and 101..114.
     */
    fun getMostWandsCard(from: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostWandsCard, from), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    fun getMostWandsCard(from: Long, to: Long): Int? {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMostWandsCardTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use null
            it.moveToFirst()
            return@use it.getInt(it.getColumnIndex("card"))
        }
    }

    /**
     * Counts rows, not distinct cards: three rows for card 5 count as 3.
     */
    fun getMajorCardsAppear(from: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMajorCardsAppear, from), null)
        return cursor.use {
            // Keeps the result a number rather than null; SQL itself already yields a row holding
            // 0 for an empty window.
            if (it.count == 0) return@use 0
            it.moveToFirst()
            // Index 0 is read because the count column has no alias to look up by name.
            return@use it.getInt(0)
        }
    }

    fun getMajorCardsAppear(from: Long, to: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMajorCardsAppearTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    /**
     * For the same from, this plus getMajorCardsAppear gives every row with a non-null card after
     * from.
     */
    fun getMinorCardsAppear(from: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMinorCardsAppear, from), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    fun getMinorCardsAppear(from: Long, to: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryMinorCardsAppearTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    /**
     * Together with getReversedCardsAppear for the same window, this gives every row with a
     * non-null card.
     */
    fun getUprightCardsAppear(from: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryUprightCardsAppear, from), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    fun getUprightCardsAppear(from: Long, to: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryUprightCardsAppearTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    fun getReversedCardsAppear(from: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryReversedCardsAppear, from), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    fun getReversedCardsAppear(from: Long, to: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryReversedCardsAppearTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    /**
     * For one window, the four suit counts sum to getMinorCardsAppear for that window.
     */
    fun getCupsCardsAppear(from: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryCupsCardsAppear, from), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    fun getCupsCardsAppear(from: Long, to: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryCupsCardsAppearTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    fun getSwordsCardsAppear(from: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, querySwordsCardsAppear, from), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    fun getSwordsCardsAppear(from: Long, to: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, querySwordsCardsAppearTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    fun getPentaclesCardsAppear(from: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryPentaclesCardsAppear, from), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    fun getPentaclesCardsAppear(from: Long, to: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryPentaclesCardsAppearTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    /**
     * Covers Wands ids 23..36 and 101..114 after from.
     */
    fun getWandsCardsAppear(from: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryWandsCardsAppear, from), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }

    /**
     * Same ranges as the single-bound form, with both date bounds strict.
     */
    fun getWandsCardsAppear(from: Long, to: Long): Int {
        val db = db.readableDatabase
        val cursor = db.rawQuery(String.format(Locale.ROOT, queryWandsCardsAppearTo, from, to), null)
        return cursor.use {
            if (it.count == 0) return@use 0
            it.moveToFirst()
            return@use it.getInt(0)
        }
    }
}
