/*
 * Checks that CardsDeck's size follows the major-only and without-reversed settings. Also checks
 * that each draw removes a card together with its twin and records the drawn id in the statistics.
 */
package zennetro.mytarotcardsdeck

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zennetro.mytarotcardsdeck.app.AppClass

@RunWith(RobolectricTestRunner::class)
class CardsDeckTest {

    @Before
    fun setUp() = freshApp()

    @Test
    fun deckSizeFollowsTheTwoSettings() {
        val sizes = listOf(false to false, false to true, true to false, true to true).map { (major, woReversed) ->
            AppClass.prefs.isOnlyMajorArcana = major
            AppClass.prefs.isWithoutReversed = woReversed
            CardsDeck().size
        }
        // Full deck 156; without reversed 78; only major with reversed 44; only major without
        // reversed 22.
        assertEquals(listOf(156, 78, 44, 22), sizes)
    }

    @Test
    fun aDrawTakesTheCardWithItsTwinAndIsCountedUnderItsOwnId() {
        val deck = CardsDeck()
        val drawn = List(78) { deck.getRandomCard() }
        // 78 draws empty the 156-card deck only if every draw took the card and its twin.
        assertTrue(deck.isEmpty())
        // (id - 1) % 78 maps a card and its twin to one base, e.g. ids 1 and 79 both give 0; 78
        // distinct bases means no card came twice.
        assertEquals(78, drawn.map { (it - 1) % 78 }.distinct().size)
        // Statistics are written in the background, so the check waits until all 78 arrive.
        idleUntil { statistic().size == 78 }
        assertEquals(drawn.sorted(), statistic().sorted())
    }
}
