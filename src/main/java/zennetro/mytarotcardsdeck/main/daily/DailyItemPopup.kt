/*
 * Builds a popup menu on an anchor view with share, delete and one notification entry whose label
 * and action depend on isNotificationSet. Callers register handlers through fluent setters that
 * each return this, then call show. A click is routed by item id to the matching handler, and a
 * handler that was never set is simply skipped.
 */
package zennetro.mytarotcardsdeck.main.daily

import android.view.Menu
import android.view.View

import androidx.appcompat.widget.PopupMenu

import zennetro.mytarotcardsdeck.R

class DailyItemPopup(anchor: View, isNotificationSet: Boolean) {
    private val shareItemId = 2
    private val deleteItemId = 3
    private val notifyItemId = 4

    private var onShareClick: (() -> Unit)? = null
    private var onDeleteClick: (() -> Unit)? = null
    private var onSetNotifyClick: (() -> Unit)? = null
    private var onRemoveNotifyClick: (() -> Unit)? = null

    private val popup = PopupMenu(anchor.context, anchor).apply {
        menu.add(
            Menu.FIRST,
            shareItemId,
            Menu.FIRST,
            anchor.context.getString(R.string.share),
        )
        menu.add(
            Menu.FIRST,
            deleteItemId,
            Menu.FIRST,
            anchor.context.getString(R.string.delete),
        )
        menu.add(
            Menu.FIRST,
            notifyItemId,
            Menu.FIRST,
            if (isNotificationSet) anchor.context.getString(R.string.daily_remove_notification)
            else
                anchor.context.getString(R.string.daily_notify_set),
        )

        // isNotificationSet is captured at construction, so the notify entry fires the same
        // handler for this popup's whole life. Returning true marks every click as handled.
        setOnMenuItemClickListener {
            if (it.itemId == deleteItemId) {
                onDeleteClick?.invoke()
            }
            if (it.itemId == shareItemId) {
                onShareClick?.invoke()
            }
            if (it.itemId == notifyItemId && isNotificationSet) {
                onRemoveNotifyClick?.invoke()
            } else if (it.itemId == notifyItemId && !isNotificationSet) {
                onSetNotifyClick?.invoke()
            }

            true
        }
    }

    /**
     * The listener reads these fields at click time, so setters still take effect if called after
     * show.
     */
    fun setOnDeleteClick(callback: () -> Unit): DailyItemPopup {
        onDeleteClick = callback
        return this
    }

    fun setOnShareClick(callback: () -> Unit): DailyItemPopup {
        onShareClick = callback
        return this
    }

    fun setOnSetNotifyClick(callback: () -> Unit): DailyItemPopup {
        onSetNotifyClick = callback
        return this
    }

    fun setOnClearNotifyClick(callback: () -> Unit): DailyItemPopup {
        onRemoveNotifyClick = callback
        return this
    }

    fun show() {
        popup.show()
    }
}
