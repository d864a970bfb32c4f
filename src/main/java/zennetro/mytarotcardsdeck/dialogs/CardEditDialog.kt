/*
 * Shows a two-item list dialog for choosing an image or resetting, and routes each tap to the
 * listener registered for it. The setters return this so they can chain before show. A tap with no
 * listener set does nothing.
 */
package zennetro.mytarotcardsdeck.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import zennetro.mytarotcardsdeck.R

class CardEditDialog(context: Context) {

    /**
     * The click lambda reads the listener fields only when tapped, so listeners set after
     * construction still take effect.
     */
    private val builder = AlertDialog.Builder(context).setItems(
        arrayOf(
            context.getString(R.string.card_edit_dialog_choose),
            context.getString(R.string.card_edit_dialog_reset)
        )
    ) { dialog, item ->
        when (item) {
            // Item indices follow the array order: 0 is choose and 1 is reset.
            0 -> {
                onChooseTap?.invoke()
            }
            1 -> {
                onResetTap?.invoke()
            }
        }
    }

    private var onChooseTap: (() -> Unit)? = null
    private var onResetTap: (() -> Unit)? = null

    fun onChooseImageTap(listener: () -> Unit): CardEditDialog {
        onChooseTap = listener
        return this
    }

    fun onResetTap(listener: () -> Unit): CardEditDialog {
        onResetTap = listener
        return this
    }

    fun show() {
        builder.create().show()
    }
}
