/*
 * Value holder for eight integer counts split by arcana, orientation and suit.
 */
package zennetro.mytarotcardsdeck.statistic

data class AppearCardsCount(
    val majorArcana: Int,
    val minorArcana: Int,
    val upright: Int,
    val reversed: Int,
    val cupsSuit: Int,
    val swordsSuit: Int,
    val pentaclesSuit: Int,
    val wandsSuit: Int
)
