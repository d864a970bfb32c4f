/*
 * Looks up card names, meanings and images by integer card id. Names and built-in meanings come
 * from two string arrays indexed directly by the id, while a description stored in the database
 * takes priority over the built-in meaning. Images come from a PNG in the repository's cards
 * folder when one exists, or else from a drawable resource named after the id.
 */
package zennetro.mytarotcardsdeck.description

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.description.edit.CardModel
import java.io.File

class DescriptionHelper(private val context: Context) {

    private val meaningsArray: Array<String>
    private val namesArray: Array<String>

    init {
        meaningsArray = context.resources.getStringArray(R.array.meaning)
        namesArray = context.resources.getStringArray(R.array.tarot_names)
    }

    /**
     * For cardId 5 it loads 5.png from the cards folder if present, otherwise resource img5;
     * getIdentifier returns 0 when no such drawable exists.
     */
    fun getCardForId(cardId: Int): Drawable? {
        val cardFile = File(AppClass.repository.cardsFolder, "${cardId}.png")

        return if (cardFile.exists()) {
            Drawable.createFromPath(cardFile.path)
        } else {
            ContextCompat.getDrawable(
                context,
                context.resources.getIdentifier("img$cardId", "drawable", context.packageName)
            )
        }
    }

    /**
     * An id outside namesArray throws ArrayIndexOutOfBoundsException.
     */
    fun getNameForCard(cardId: Int): String {
        return namesArray[cardId]
    }

    fun getMeaningForCard(cardId: Int): String {
        return AppClass.repository.db.getCardDescription(cardId) ?: meaningsArray[cardId]
    }

    fun getCardsArray(): List<CardModel> {
        val cardsArray = mutableListOf<CardModel>()

        // Starts at 1, skipping index 0, and uses only built-in meanings, ignoring database text;
        // meaningsArray must be at least as long as namesArray.
        for (i in 1 until namesArray.size) {
            val name = namesArray[i]
            val meaning = meaningsArray[i]
            val model = CardModel(i, name, meaning)
            cardsArray.add(model)
        }
        return cardsArray
    }

    fun getCardModelByInt(cardInt: Int): CardModel {
        val name = getNameForCard(cardInt)
        // The database lookup repeats getMeaningForCard's first step, so the result is the same:
        // stored text, else the built-in meaning.
        val description = AppClass.repository.db.getCardDescription(cardInt) ?: getMeaningForCard(cardInt)
        return CardModel(cardInt, name, description)
    }

}
