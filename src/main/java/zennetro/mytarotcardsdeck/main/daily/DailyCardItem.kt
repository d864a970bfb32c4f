/*
 * Models one daily card slot (title, drawn card, draw time, notification flag) and maps it to
 * ContentValues for storage; id is never written there.
 */
package zennetro.mytarotcardsdeck.main.daily

import android.content.ContentValues

import zennetro.mytarotcardsdeck.CardsDeck

data class DailyCardItem(
    var id: Int? = null,

    val title: String,

    var cardId: Int?,

    /**
     * Timestamp for last time card was updated.
     * */
    var lastUpdateMillis: Long,

    var includedInNotification: Boolean = false,
) {
    /**
     * Mutates this same instance and returns it, so it can be chained.
     */
    fun generateNewCard(): DailyCardItem {
        cardId = CardsDeck().getRandomCard()
        lastUpdateMillis = System.currentTimeMillis()

        return this
    }

    fun toContentValues(): ContentValues {
        return ContentValues().apply {
            put("title", title)
            put("cardId", cardId)
            put("last_update", lastUpdateMillis)
            // When the flag is false, no notify key is put at all.
            if (includedInNotification) {
                put("notify", 1)
            }
        }
    }
}
