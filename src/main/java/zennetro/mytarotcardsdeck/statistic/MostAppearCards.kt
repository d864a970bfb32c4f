/*
 * Holds one nullable integer for the overall category and for each arcana, orientation and suit
 * category.
 */
package zennetro.mytarotcardsdeck.statistic

data class MostAppearCards(
    val overallCard: Int?,
    val majorArcana: Int?,
    val minorArcana: Int?,
    val upright: Int?,
    val reversed: Int?,
    val cupsSuit: Int?,
    val swordsSuit: Int?,
    val pentaclesSuit: Int?,
    val wandsSuit: Int?
)
