/*
 * Wraps an Android PopupMenu anchored to a view, with Share, Edit and Delete entries. Callers
 * attach handlers through chainable setters and then call show. The click listener routes each
 * item id to its stored handler, and a handler that was never set makes that entry do nothing.
 */
package zennetro.mytarotcardsdeck.main.myspreads

import android.view.View
import android.widget.PopupMenu
import zennetro.mytarotcardsdeck.R

class SpreadPopupMenu(anchor: View) {
    private var onEditClick: (() -> Unit)? = null
    private var onDeleteClick: (() -> Unit)? = null
    private var onShareClick: (() -> Unit)? = null
    /**
     * These ids only need to be distinct, because they are matched in the click listener. The
     * order argument in each menu.add, not the call order, sets the display order: Share (0), Edit
     * (1), Delete (2).
     */
    private val idEdit = 3
    private val idDelete = 7
    private val idShare = 17
    private val popupMenu: PopupMenu = PopupMenu(anchor.context, anchor).apply {
        menu.add(0, idEdit, 1, anchor.context.getString(R.string.edit))
        menu.add(0, idDelete, 2, anchor.context.getString(R.string.delete))
        menu.add(0, idShare, 0, anchor.context.getString(R.string.share))

        setOnMenuItemClickListener {
            when(it.itemId){
                idEdit -> {
                    onEditClick?.invoke()
                }
                idDelete -> {
                    onDeleteClick?.invoke()
                }
                idShare -> {
                    onShareClick?.invoke()
                }
            }
            // Every click, including an unmatched id, is reported as handled.
            true
        }
    }

    /**
     * Each setter returns this, so a menu can be built and shown in one chain.
     */
    fun setOnEditClickListener(listener: () -> Unit): SpreadPopupMenu{
        this.onEditClick = listener
        return this
    }
    fun setOnDeleteClickListener(listener: () -> Unit): SpreadPopupMenu{
        this.onDeleteClick = listener
        return this
    }
    fun setOnShareClickListener(listener: () -> Unit): SpreadPopupMenu{
        this.onShareClick = listener
        return this
    }
    fun show(){
        popupMenu.show()
    }
}
