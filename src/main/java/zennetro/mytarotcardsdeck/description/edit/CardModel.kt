package zennetro.mytarotcardsdeck.description.edit

import android.graphics.drawable.Drawable
import zennetro.mytarotcardsdeck.app.AppClass

/**
 * The picture is read on every access, so an image saved or reset later shows on the next read.
 */
data class CardModel(val id: Int, val name: String, val description: String) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy.
     */
    val cardDrawable: Drawable?
        get() = AppClass.cardDesc.getCardForId(id)
}
