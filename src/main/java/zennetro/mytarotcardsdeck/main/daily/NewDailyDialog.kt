/*
 * Builds a dialog that creates a daily card entry. The user types a title and may opt into the
 * daily notification, and saving stores the item with a random card. The switch listener and the
 * save button share the includedInNotification field, so the saved flag is whatever the switch
 * last left there.
 */
package zennetro.mytarotcardsdeck.main.daily

import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zennetro.mytarotcardsdeck.CardsDeck
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.DialogNewDailyCardBinding
import zennetro.mytarotcardsdeck.removeads.RemoveAdsDialog
import java.util.Calendar

class NewDailyDialog(context: AppCompatActivity) {
	private val dialogBuilder: MaterialAlertDialogBuilder
	private val alertDialog: AlertDialog

	init {
		dialogBuilder = MaterialAlertDialogBuilder(context).apply {
			setTitle(R.string.title_new_daily_card)

			val binding = DialogNewDailyCardBinding.inflate(LayoutInflater.from(context))

			setView(binding.root)

			binding.newDailyNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
				if (isChecked) {
					// When the repository refuses notifications, the switch is turned back off and
					// the remove-ads dialog opens; resetting isChecked fires this listener again
					// with false, which stores false.
					if (!AppClass.repository.canEnableNotification(context)) {
						binding.newDailyNotificationSwitch.isChecked = false
						RemoveAdsDialog.launch(context)
						return@setOnCheckedChangeListener
					}
				}
				includedInNotification = isChecked
			}

			setPositiveButton(R.string.save) { _, _ ->
				AppClass.repository.saveDailyCard(
					DailyCardItem(
						title = binding.newDailyInput.text.toString(),
						cardId = CardsDeck().getRandomCard(),
						lastUpdateMillis = System.currentTimeMillis(),
						includedInNotification = includedInNotification
					)
				)

				// Falls back to 9:00 today only when no notify time is stored yet, so an earlier
				// user choice is kept.
				if (includedInNotification && AppClass.prefs.getNotifyTime() == null) {
					val notifyTime = Calendar.getInstance()
					notifyTime.set(Calendar.HOUR_OF_DAY, 9)
					notifyTime.set(Calendar.MINUTE, 0)
					AppClass.prefs.setNotifyTime(notifyTime.timeInMillis)
				}
			}
			setNegativeButton(R.string.cancel, null)
		}

		alertDialog = dialogBuilder.create()
	}

	fun show() {
		alertDialog.show()
	}

	private var includedInNotification = false
}
