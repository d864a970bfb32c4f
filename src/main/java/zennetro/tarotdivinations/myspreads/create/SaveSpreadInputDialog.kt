/*
 * Builds a save dialog with title and description fields, which can be prefilled, and reports the
 * entered text through a callback when Save is pressed. The layout is inflated and bound once in
 * init, and the AlertDialog.Builder is configured around that view. setPositiveCallback can be
 * chained before show, and show creates a dialog from the builder.
 */
package zennetro.tarotdivinations.myspreads.create

import android.content.Context
import android.view.View

import androidx.appcompat.app.AlertDialog

import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.databinding.MySpreadsInputViewBinding

class SaveSpreadInputDialog(
	context: Context,
	title: String? = null,
	description: String? = null
) {

	private lateinit var binding: MySpreadsInputViewBinding

	private val view: View
	private val builder: AlertDialog.Builder

	private var callback: ((title: String, description: String) -> Unit)? = null

	init {
		view = View.inflate(context, R.layout.my_spreads_input_view, null)
		binding  = MySpreadsInputViewBinding.bind(view)
		with(binding) {
			if (title != null) {
				msInputSpreadTitle.setText(title)
				// Puts the cursor after the prefilled title so typing continues at its end.
				msInputSpreadTitle.setSelection(title.length)
			}
			if (description != null) {
				msInputSpreadDescription.setText(description)
			}
		}
		builder = AlertDialog.Builder(context)
		with(builder) {
			setTitle(context.getString(R.string.spread_save_dialog_title))
			// A null listener means Cancel only dismisses the dialog.
			setNegativeButton(R.string.cancel, null)
			// Both fields are read when Save is pressed, so the callback receives the text as
			// edited in the dialog; with no callback set, Save only closes the dialog.
			setPositiveButton(R.string.save) { _, _ ->
				callback?.invoke(
					binding.msInputSpreadTitle.text.toString(),
					binding.msInputSpreadDescription.text.toString()
				)
			}
			setView(view)
		}
	}

	fun setPositiveCallback(callback: (title: String, description: String) -> Unit): SaveSpreadInputDialog {
		this.callback = callback
		return this
	}

	fun show() {
		builder.create().show()
	}
}
