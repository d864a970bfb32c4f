/*
 * Schedules, restores and cancels one daily repeating alarm that broadcasts to DailyNotifyReceiver
 * at the hour and minute stored in AppClass.prefs. Every method builds the same broadcast
 * PendingIntent from request code 777 and the receiver class, so AlarmManager treats them as one
 * alarm. setNotification replaces it, cancelNotification removes it, and scheduleNotifications
 * creates it only when none exists. Both schedulers return early when no notify time is stored.
 */
package zennetro.mytarotcardsdeck.main.daily.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.extensions.log
import java.util.Calendar
import java.util.Locale

object DailyNotificationsHelper {

	/**
	 * Shared by every PendingIntent here; changing it in one place would make cancel and the
	 * FLAG_NO_CREATE check miss alarms set by the other methods.
	 */
	private const val notifyRequestCode = 777

	fun showTimePickerDialog(
			context: Context,
			initHour:Int = 0,
			initMinutes:Int = 0,
			callback: (notifyTime: Long) -> Unit
	) {
		// Shows a 24-hour picker unless the default locale equals Locale.US. The callback gets
		// today's date with the chosen hour and minute, while seconds and milliseconds stay at the
		// current time.
		TimePickerDialog(
				context,
				TimePickerDialog.OnTimeSetListener { _, hour, minute ->
					val newNotify = Calendar.getInstance()
					newNotify.set(Calendar.HOUR_OF_DAY, hour)
					newNotify.set(Calendar.MINUTE, minute)
					callback(newNotify.timeInMillis)
				}, initHour, initMinutes, !Locale.getDefault().equals(Locale.US)
		).show()
	}


	/**
	 * Cancelling first drops the old alarm, so the stored time is applied fresh.
	 */
	fun resetNotifications(context: Context) {
		cancelNotification(context)
		setNotification(context)
	}

	fun setNotification(context: Context) {
		val notify = AppClass.prefs.getNotifyTime() ?: return
		val intent = Intent(context.applicationContext, DailyNotifyReceiver::class.java)
		val alarmManager =
				context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
		val pendingIntent = PendingIntent.getBroadcast(
				context.applicationContext,
				notifyRequestCode,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT
		)

		fun updateCalendar(): Pair<Calendar, Boolean> {
			val notifyCalendar = Calendar.getInstance()
			val standardCalendar = Calendar.getInstance()
			standardCalendar.timeInMillis = notify
			// True when the current time of day is past the stored hour and minute. With the time
			// now 10:30 and 09:00 stored, 10 > 9, so the alarm starts tomorrow at 09:00. At 08:15
			// it starts today at 09:00, and an equal hour and minute stays today.
			val isTomorrow =
					(notifyCalendar.get(Calendar.HOUR_OF_DAY) > standardCalendar.get(Calendar.HOUR_OF_DAY))
							|| (notifyCalendar.get(Calendar.HOUR_OF_DAY) == standardCalendar.get(Calendar.HOUR_OF_DAY) && notifyCalendar.get(
							Calendar.MINUTE
					) > standardCalendar.get(Calendar.MINUTE))

			notifyCalendar[Calendar.HOUR_OF_DAY] = standardCalendar.get(Calendar.HOUR_OF_DAY)
			notifyCalendar[Calendar.MINUTE] = standardCalendar.get(Calendar.MINUTE)
			if (isTomorrow)
				notifyCalendar.add(Calendar.DAY_OF_YEAR, 1)
			return Pair(notifyCalendar, isTomorrow)
		}

		val notifyCalendar: Pair<Calendar, Boolean> = updateCalendar()

		log("Notification for next day: ${notifyCalendar.second}")
		log(
				"Notification ",
				"hour: ${notifyCalendar.first.get(Calendar.HOUR_OF_DAY)}",
				"minutes: ${notifyCalendar.first.get(Calendar.MINUTE)}"
		)

		// Inexact, so delivery may drift from the set minute; repeats once per day.
		alarmManager.setInexactRepeating(
				AlarmManager.RTC_WAKEUP,
				notifyCalendar.first.timeInMillis,
				AlarmManager.INTERVAL_DAY,
				pendingIntent
		)
	}

	fun scheduleNotifications(context: Context) {
		val notify = AppClass.prefs.getNotifyTime() ?: return
		val intent = Intent(context.applicationContext, DailyNotifyReceiver::class.java)
		val alarmManager =
				context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

		// FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the alarm is
		// created only if it is missing and an existing one is left alone.
		val notifyIntent = PendingIntent.getBroadcast(
				context.applicationContext,
				notifyRequestCode,
				intent,
				PendingIntent.FLAG_NO_CREATE
		)

		fun updateCalendar(): Pair<Calendar, Boolean> {
			val notifyCalendar = Calendar.getInstance()
			val standardCalendar = Calendar.getInstance()
			standardCalendar.timeInMillis = notify
			val isTomorrow =
					(notifyCalendar.get(Calendar.HOUR_OF_DAY) > standardCalendar.get(Calendar.HOUR_OF_DAY))
							|| (notifyCalendar.get(Calendar.HOUR_OF_DAY) == standardCalendar.get(Calendar.HOUR_OF_DAY) && notifyCalendar.get(
							Calendar.MINUTE
					) > standardCalendar.get(Calendar.MINUTE))

			notifyCalendar[Calendar.HOUR_OF_DAY] = standardCalendar.get(Calendar.HOUR_OF_DAY)
			notifyCalendar[Calendar.MINUTE] = standardCalendar.get(Calendar.MINUTE)
			if (isTomorrow)
				notifyCalendar.add(Calendar.DAY_OF_YEAR, 1)
			return Pair(notifyCalendar, isTomorrow)
		}

		var notifyCalendar: Pair<Calendar, Boolean>?

		if (notifyIntent == null) {
			log("notifyIntent null, recreating")

			val notifyPendingIntent = PendingIntent.getBroadcast(
					context.applicationContext,
					notifyRequestCode,
					intent,
					PendingIntent.FLAG_UPDATE_CURRENT
			)

			notifyCalendar = updateCalendar()

			alarmManager.setInexactRepeating(
					AlarmManager.RTC_WAKEUP,
					notifyCalendar.first.timeInMillis,
					AlarmManager.INTERVAL_DAY,
					notifyPendingIntent
			)
		}

	}

	fun cancelNotification(context: Context) {
		val intent = Intent(context.applicationContext, DailyNotifyReceiver::class.java)
		val pendingIntent = PendingIntent.getBroadcast(
				context.applicationContext,
				notifyRequestCode,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT
		)
		log("canceling notification")
		val alarmManager =
				context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
		alarmManager.cancel(pendingIntent)
		// Cancelling the PendingIntent as well as the alarm makes a later FLAG_NO_CREATE lookup in
		// scheduleNotifications return null.
		pendingIntent.cancel()
	}

}
