/*
 * Shows a dialog with a switch that turns daily notifications on or off and a tappable time row.
 * The chosen time lives in fireTime. Turning the switch on, or picking a time, passes that
 * timestamp to the repository's setNotificationTime and reformats the label; turning it off calls
 * disableNotifications. Each switch change also reports the new state through setCallback, so
 * everything is saved as the user acts rather than when Done is pressed.
 */
package zennetro.mytarotcardsdeck.main.daily

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.DialogDailyNotificationsBinding
import zennetro.mytarotcardsdeck.extensions.fadeIn
import zennetro.mytarotcardsdeck.extensions.fadeOut
import zennetro.mytarotcardsdeck.extensions.gone
import zennetro.mytarotcardsdeck.extensions.visible
import zennetro.mytarotcardsdeck.main.daily.notify.DailyNotificationsHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DailyNotificationSettingsDialog(context: Context, private val setCallback: (Boolean) -> Unit) {
    /**
     * Without a stored time, only hour and minute change: at 14:37:22 now, the time becomes
     * 09:00:22 today, keeping the seconds and millis.
     */
    private val fireTime: Calendar = Calendar.getInstance().apply {
        val storedTimeMillis = AppClass.prefs.getNotifyTime()
        if (storedTimeMillis != null) {
            timeInMillis = storedTimeMillis
        } else {
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
        }
    }

    /**
     * Only an exact Locale.US default gets the 12-hour pattern (09:00 AM); every other locale
     * shows 24-hour 09:00.
     */
    private val dateFormatter = if (Locale.getDefault() == Locale.US) {
        SimpleDateFormat("hh:mm a", Locale.getDefault())
    } else {
        SimpleDateFormat("HH:mm", Locale.getDefault())
    }

    /**
     * Must stay declared after fireTime and dateFormatter, because initView runs inside this
     * initializer and can reach formatAndSetNotification, which reads both.
     */
    val alertDialogBuilder: MaterialAlertDialogBuilder =
        MaterialAlertDialogBuilder(context).apply {
            setTitle(R.string.daily_notification_setting_title)
            setView(
                initView(
                    DialogDailyNotificationsBinding.inflate(
                        LayoutInflater.from(context)
                    )
                )
            )
            // A null listener means Done only dismisses the dialog.
            setPositiveButton(R.string.done, null)
        }

    fun show() {
        val dialog = alertDialogBuilder.create()
        dialog.show()
    }

    private fun initView(binding: DialogDailyNotificationsBinding): View {
        binding.dnEnableSwitch.setOnCheckedChangeListener { _, isChecked ->
            initSwitch(binding, isChecked)
        }
        // The listener is attached first, so when this value differs from the layout's state,
        // initSwitch runs now; that can re-save the time and call setCallback while the dialog is
        // still being built.
        binding.dnEnableSwitch.isChecked = AppClass.prefs.getNotifyTime() != null

        binding.dnTimeContainer.setOnClickListener {
            DailyNotificationsHelper.showTimePickerDialog(
                it.context,
                fireTime.get(Calendar.HOUR_OF_DAY),
                fireTime.get(Calendar.MINUTE)
            ) { timeMillis ->
                fireTime.timeInMillis = timeMillis

                formatAndSetNotification(binding)
            }
        }

        return binding.root
    }

    private fun initSwitch(binding: DialogDailyNotificationsBinding, isChecked: Boolean) {
        if (isChecked) {
            checkSwitch(binding)
        } else {
            uncheckSwitch(binding)
        }
    }

    private fun checkSwitch(binding: DialogDailyNotificationsBinding) {
        binding.dnTimeContainer.fadeIn {
            it.visible()
        }

        formatAndSetNotification(binding)

        setCallback(true)
    }

    private fun uncheckSwitch(binding: DialogDailyNotificationsBinding) {
        binding.dnRoot.startViewTransition(binding.dnTimeContainer)
        binding.dnTimeContainer.fadeOut {
            it.gone()
            binding.dnRoot.endViewTransition(binding.dnTimeContainer)
        }

        AppClass.repository.disableNotifications(binding.dnTimeContainer.context)

        setCallback(false)
    }

    private fun formatAndSetNotification(binding: DialogDailyNotificationsBinding) {
        val timestamp = fireTime.timeInMillis
        AppClass.repository.setNotificationTime(
            binding.dnEnableSwitch.context,
            timestamp,
        )
        binding.dnTimeText.text = dateFormatter.format(Date(timestamp))
    }
}
