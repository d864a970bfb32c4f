/*
 * Wraps a PopupMenu anchored to a view that has a single Delete entry; callers chain
 * setOnDeleteClick and then call show().
 */
package zennetro.mytarotcardsdeck.main.divination

import android.view.View
import androidx.appcompat.widget.PopupMenu
import zennetro.mytarotcardsdeck.R

class DivinationItemPopup(anchor: View) {

    private val popup = PopupMenu(anchor.context, anchor)
    private val deleteItemId = 3
    private var onDeleteClick: (() -> Unit)? = null

    init {
        popup.menu.add(1, deleteItemId, 1, anchor.context.getString(R.string.delete))

        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                deleteItemId -> {
                    // Nothing happens if no callback was set; the listener still returns true,
                    // marking the click as handled.
                    onDeleteClick?.invoke()
                }
            }
            true
        }
    }

    fun setOnDeleteClick(callback: () -> Unit): DivinationItemPopup {
        onDeleteClick = callback
        return this
    }

    fun show() {
        popup.show()
    }

}
