/*
 * Shows a dialog with one text field for entering a title, with an optional custom title, starting
 * text and hint. The constructor sets up the view, the title and the cancel button.
 * setPositiveCallback adds the Done button, which reads the field and passes the result to the
 * caller. It must be called before show for the input to be delivered.
 */
package zennetro.mytarotcardsdeck.dialogs

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import zennetro.mytarotcardsdeck.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TitleInputDialog(
    context: Context,
    private val title: String? = null,
    private val textForEditText: String? = null,
    private val hint: String? = null,
    private val isFromCard: Boolean = false
) {

    private val view = View.inflate(context, R.layout.dialog_save, null)
    private val builder = AlertDialog.Builder(context)

    init {
        // With no title given, the dialog uses the save_name string.
        val defTitle = title ?: context.getString(R.string.save_name)
        builder.setTitle(defTitle)
        val text = view.findViewById<EditText>(R.id.dialogSaveInput)
        textForEditText?.let {
            text.setText(it)
            // Puts the cursor at the end of the preset text.
            text.setSelection(it.length)
        }
        hint?.let {
            text.hint = it
        }
        builder.setView(view)
        builder.setNegativeButton(R.string.cancel, null)
    }

    fun setPositiveCallback(callback: (title: String) -> Unit): TitleInputDialog {
        builder.setPositiveButton(R.string.done) { _, _ ->
            val input = view.findViewById<EditText>(R.id.dialogSaveInput).text.toString()
            // A blank entry becomes a timestamp title unless isFromCard is set. In that case the
            // blank text is passed on as is.
            if (input.isBlank() && !isFromCard) {
                callback.invoke(defaultTitle)
            } else {
                callback.invoke(input)
            }

        }
        return this
    }

    fun show() {
        builder.create().show()
    }

    fun init(): TitleInputDialog {
        return this
    }

    companion object {
        /**
         * Computed on each read from the current time, as hour:minute day.month.year.
         */
        val defaultTitle: String get() = SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault()).format(Date())
    }
}
