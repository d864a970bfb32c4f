/*
 * StatsModel bundles the most frequent cards with the appearance counts.
 */
package zennetro.mytarotcardsdeck.statistic

data class StatsModel(val mostAppear: MostAppearCards, val appearCount: AppearCardsCount)
