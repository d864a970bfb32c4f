/*
 * Tests of StatsActivity and StatsRepository over the statistic table, where each row holds a
 * draw's date and card. draw inserts such a row directly. One test checks today's and yesterday's
 * counts on screen and that tapping a group opens its most frequent card. Another uses the card
 * names to check that each of cards 1 to 156 falls into exactly one suit or the major arcana, and
 * into one orientation. The last checks that date bounds are exclusive and that results do not
 * change under another default locale.
 */
package zennetro.mytarotcardsdeck.stats

import android.content.ContentValues
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.freshApp
import zennetro.mytarotcardsdeck.idleUntil
import zennetro.mytarotcardsdeck.latestDialog
import zennetro.mytarotcardsdeck.statistic.StatsActivity
import zennetro.mytarotcardsdeck.statistic.StatsRepository
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StatsTest {

    @Before
    fun setUp() = freshApp()

    private fun draw(card: Int, at: Long) {
        AppClass.repository.db.writableDatabase.insert("statistic", null, ContentValues().apply { put("date", at); put("card", card) })
    }

    @Test
    fun statsShowTodaysAndYesterdaysCountsAndMostFrequentCards() {
        val now = System.currentTimeMillis()
        // One draw of card 5 at 00:00:01 today sits just inside today's start. Two draws, 5 and
        // 120, happen now, and card 60 is drawn yesterday at noon.
        draw(5, Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 1) }.timeInMillis)
        listOf(5, 120).forEach { draw(it, now) }
        draw(60, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1); set(Calendar.HOUR_OF_DAY, 12) }.timeInMillis)
        val activity = Robolectric.buildActivity(StatsActivity::class.java).setup().get()
        val ids = listOf(R.id.statsMajorArcanaCount, R.id.statsMinorArcanaCount, R.id.statsUprightCardCount, R.id.statsReversedCardCount,
            R.id.statsCupsSuitCount, R.id.statsSwordsSuitCount, R.id.statsPentaclesSuitCount, R.id.statsWandsSuitCount)
        fun counts() = ids.map { activity.findViewById<TextView>(it).text.toString() }
        // The expected counts for today make card 5, drawn twice, major and upright, and card 120
        // a reversed Cups card.
        idleUntil { counts() == listOf("2", "1", "2", "1", "1", "0", "0", "0") }
        activity.findViewById<android.view.View>(R.id.statsCupsCard).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(CardDescriptionActivity::class.java.name, open.component!!.className)
        // The Cups group opens its most frequent card, 120, through the CARD_INT extra.
        assertEquals(120, open.getIntExtra("CARD_INT", 0))

        activity.findViewById<TextView>(R.id.statsSpinner).performClick()
        // Spinner item 1 switches to yesterday, so only card 60 counts: minor, upright and Swords.
        latestDialog().listView.performItemClick(null, 1, 1)
        idleUntil { counts() == listOf("0", "1", "1", "0", "0", "1", "0", "0") }
        assertEquals(activity.resources.getStringArray(R.array.stats_spinner_data)[1], activity.findViewById<TextView>(R.id.statsSpinner).text)
        activity.findViewById<android.view.View>(R.id.statsSwordsCard).performClick()
        assertEquals(60, shadowOf(activity).nextStartedActivity.getIntExtra("CARD_INT", 0))

        activity.findViewById<TextView>(R.id.statsSpinner).performClick()
        // Picking item 2 leaves the label on item 1, so that range is not applied here;
        // RemoveAdsTest shows the same pick opening the remove-ads dialog when unpaid.
        latestDialog().listView.performItemClick(null, 2, 2)
        assertEquals(activity.resources.getStringArray(R.array.stats_spinner_data)[1], activity.findViewById<TextView>(R.id.statsSpinner).text)
    }

    @Test
    fun eachCardCountsInExactlyOneSuitOrTheMajorArcanaAndOneOrientation() {
        val names = RuntimeEnvironment.getApplication().resources.getStringArray(R.array.tarot_names)
        // Card c is drawn once at time 10·c, so the exclusive window from 10·c − 1 to 10·c + 1
        // holds only that draw.
        for (card in 1..156) draw(card, card * 10L)
        val repo = StatsRepository()
        for (card in 1..156) {
            val (from, to) = card * 10L - 1 to card * 10L + 1
            // Suit flags come from " of Cups" and the other suit names in the card's name, and
            // major means no suit matched. Reversed means the name ends with "(reversed)".
            val suit = listOf("Cups", "Swords", "Pentacles", "Wands").map { if (names[card].contains(" of $it")) 1 else 0 }
            val reversed = if (names[card].endsWith("(reversed)")) 1 else 0
            // The order of groups is the four suits, then major, minor, upright and reversed,
            // matching the order of the calls below.
            val groups = suit + listOf(1 - suit.sum(), suit.sum(), 1 - reversed, reversed)
            val counts = with(repo) {
                listOf(getCupsCardsAppear(from, to), getSwordsCardsAppear(from, to), getPentaclesCardsAppear(from, to), getWandsCardsAppear(from, to),
                    getMajorCardsAppear(from, to), getMinorCardsAppear(from, to), getUprightCardsAppear(from, to), getReversedCardsAppear(from, to))
            }
            val most = with(repo) {
                listOf(getMostCupsCard(from, to), getMostSwordsCard(from, to), getMostPentaclesCard(from, to), getMostWandsCard(from, to),
                    getMostMajorCard(from, to), getMostMinorCard(from, to), getMostUprightCard(from, to), getMostReversedCard(from, to))
            }
            assertEquals(names[card], groups, counts)
            // Each most-frequent query must return the card for a group it belongs to and null for
            // every other group.
            assertEquals(names[card], groups.map { if (it == 1) card else null }, most)
        }
    }

    @Test
    fun dateBoundsAreExclusiveInAnyLocale() {
        // Card 40 is drawn three times at each bound, and cards 10, 10 and 40 are drawn at 1500.
        repeat(3) { draw(40, 1000L); draw(40, 2000L) }
        listOf(10, 10, 40).forEach { draw(it, 1500L) }
        val repo = StatsRepository()
        // Exclusive bounds leave only the 1500 draws: two majors (10, 10) and one minor (40), and
        // 10 is the overall favourite.
        assertEquals(listOf(2, 1), listOf(repo.getMajorCardsAppear(1000L, 2000L), repo.getMinorCardsAppear(1000L, 2000L)))
        assertEquals(10, repo.getOverallCard(1000L, 2000L))
        // With only a start given, the three draws at 2000 and the one at 1500 count, giving 4
        // Cups cards, since 40 is a Cups card. Nothing lies after 2000, so the overall card is
        // null.
        assertEquals(4, repo.getCupsCardsAppear(1000L))
        assertNull(repo.getOverallCard(2000L))
        val locale = Locale.getDefault()
        // ar-EG can format numbers with non-Latin digits, so the same results there show that the
        // queries do not depend on locale formatting. The finally block restores the default
        // locale for later tests.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))
        try {
            assertEquals(listOf(2, 10), listOf(repo.getMajorCardsAppear(1000L, 2000L), repo.getOverallCard(1000L, 2000L)))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
