/*
 * Shows a yes/no dialog as soon as the helper is constructed. Answering yes reads the bundled
 * intro spreads and passes each one to the repository import on a background coroutine. The title
 * is set only when isAutoLaunch is true.
 */
package zennetro.mytarotcardsdeck.myspread

import android.content.Context

import androidx.appcompat.app.AlertDialog

import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IntroMySpreadsHelper(context: Context, isAutoLaunch: Boolean = true) {
    init {
        with(AlertDialog.Builder(context)) {
            if (isAutoLaunch) setTitle(context.getString(R.string.intro_myspread_dialog_title))
            setMessage(context.getString(R.string.intro_myspreads_dialog_message))
            setPositiveButton(R.string.yes) { _, _ ->
                GlobalScope.launch(Dispatchers.Default) {
                    IntroSpreadModel.getIntroSpreads(context.applicationContext)
                        .onEach { AppClass.repository.importSpread(context.applicationContext, it) }
                }
            }
            setNegativeButton(R.string.no, null)
            create().show()
        }
    }
}
