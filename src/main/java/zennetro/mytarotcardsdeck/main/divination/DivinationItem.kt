/*
 * A saved reading: title, cards, creation time and the screen size it was laid out on, defaulting
 * to the current time and display.
 */
package zennetro.mytarotcardsdeck.main.divination

import android.content.res.Resources
import java.io.Serializable

data class DivinationItem(
    val id: Int?,
    val title: String,
    val cards: List<DivinationCardItem>,
    val dateMillis: Long = System.currentTimeMillis(),
    val originWidth: Int = Resources.getSystem().displayMetrics.widthPixels,
    val originHeight: Int = Resources.getSystem().displayMetrics.heightPixels) : Serializable
