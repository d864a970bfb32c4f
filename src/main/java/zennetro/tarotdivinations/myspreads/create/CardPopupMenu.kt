/*
 * Wraps a PopupMenu anchored to a view with two items, edit and delete, and lets callers chain
 * attachOnEditClick and attachOnDeleteClick before show. The click listener reads the callbacks
 * when the click happens, so they can be attached in any order relative to show. An item with no
 * callback attached does nothing when clicked.
 */
package zennetro.tarotdivinations.myspreads.create

import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.PopupMenu

import zennetro.mytarotcardsdeck.R

class CardPopupMenu(anchor: View) {

	private val popupMenu: PopupMenu

	/**
	 * These are the item ids the listener dispatches on; they only need to differ from each other.
	 */
	private val idEdit = 3
	private val idDelete = 7

	private var onEditClick: (() -> Unit)? = null
	private var onDeleteClick: (() -> Unit)? = null

	init {
		val menu = PopupMenu(anchor.context, anchor, Gravity.CENTER_HORIZONTAL)
		menu.menu.add(Menu.NONE, idEdit, 1, anchor.context.getString(R.string.add_title))
		menu.menu.add(Menu.NONE, idDelete, 2, anchor.context.getString(R.string.delete))

		menu.setOnMenuItemClickListener {
			if (it.itemId == idEdit) { onEditClick?.invoke() }
			if (it.itemId == idDelete) { onDeleteClick?.invoke() }
			// Returning true marks every click on this menu as handled.
			true
		}
		popupMenu = menu
	}

	fun attachOnEditClick(callback: () -> Unit): CardPopupMenu {
		this.onEditClick = callback
		return this
	}

	fun attachOnDeleteClick(callback: () -> Unit): CardPopupMenu {
		this.onDeleteClick = callback
		return this
	}

	fun show() {
		popupMenu.show()
	}
}
