/*
 * Shows a dialog titled with the spread-description string and the given text as message; each
 * show call builds a new AlertDialog from the same builder.
 */
package zennetro.tarotdivinations.myspreads.show

import android.content.Context
import androidx.appcompat.app.AlertDialog
import zennetro.mytarotcardsdeck.R

class ShowDescriptionDialog(context: Context, text: String) {

    private val builder = AlertDialog.Builder(context)

    init {
        builder.setTitle(context.getString(R.string.myspread_description_title))
        builder.setMessage(text)
    }

    fun show() {
        builder.create().show()
    }
}
