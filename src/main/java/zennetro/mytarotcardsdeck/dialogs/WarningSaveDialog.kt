/*
 * Asks whether to save before leaving, with Save, Exit and Cancel buttons that call the positive,
 * negative and neutral callbacks. The title and message fall back to string resources when null.
 * The button lambdas read the callback fields only on tap, so callbacks set through the chaining
 * setters after construction still run. A button whose callback is unset just closes the dialog.
 */
package zennetro.mytarotcardsdeck.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import zennetro.mytarotcardsdeck.R

class WarningSaveDialog(
    context: Context,
    title: String? = null,
    message: String? = null
) {

    private val builder = AlertDialog.Builder(context)

    init {
        builder.setTitle(title ?: context.getString(R.string.exit_without_saving_title))
        builder.setMessage(message ?: context.getString(R.string.exit_without_saving_message))
        builder.setPositiveButton(R.string.save) { _, _ ->
            onPositiveTap?.invoke()
        }
        builder.setNegativeButton(R.string.exit) { _, _ ->
            onNegativeTap?.invoke()
        }
        builder.setNeutralButton(R.string.cancel) { _, _ ->
            onNeutralTap?.invoke()
        }
    }

    /**
     * These fields are declared after init, but they are read only inside the click lambdas, which
     * run after construction. Their null initial values therefore never overwrite callbacks that
     * were set.
     */
    private var onPositiveTap: (() -> Unit)? = null
    private var onNegativeTap: (() -> Unit)? = null
    private var onNeutralTap: (() -> Unit)? = null

    fun setPositiveCallback(callback: () -> Unit): WarningSaveDialog {
        onPositiveTap = callback
        return this
    }

    fun setNegativeCallback(callback: () -> Unit): WarningSaveDialog {
        onNegativeTap = callback
        return this
    }

    fun setNeutralCallback(callback: () -> Unit): WarningSaveDialog {
        onNeutralTap = callback
        return this
    }

    fun show() {
        builder.create().show()
    }
}
