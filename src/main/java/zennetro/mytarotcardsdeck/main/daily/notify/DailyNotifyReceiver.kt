/*
 * Posts one notification per daily card marked for notification when the alarm broadcast arrives.
 * onReceive refreshes the cards, loads those with notify on and creates the channel on Android 8.0
 * and later. It then builds each notification with the card's name, a scaled card image and a tap
 * intent that opens the card description.
 */
package zennetro.mytarotcardsdeck.main.daily.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_CANCEL_CURRENT
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.extensions.log

class DailyNotifyReceiver : BroadcastReceiver() {

	override fun onReceive(context: Context?, intent: Intent?) {
		if (context == null) return

		// Runs before the query, so the cards read below are the updated ones.
		AppClass.repository.db.updateDailyCardsSync()

		val dailyList = AppClass.repository.db.getDailyCardsWithNotify()
		log(
				this@DailyNotifyReceiver::class.java.simpleName + ": Notify cards size = " + dailyList.size
		)
		if (dailyList.isEmpty()) {
			return
		}

		val notificationManager =
				context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

		// Notification channels exist only from API 26, so older devices post without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			notificationManager.createNotificationChannel(getChannel(context))

		dailyList.reversed().forEach { daily ->
			val builder = NotificationCompat.Builder(context, CHANNEL_ID)
			builder.setContentTitle(context.getString(R.string.notify_tmp, daily.title))
			builder.setContentText(AppClass.cardDesc.getNameForCard(daily.cardId!!))
			val largeIcon = BitmapFactory.decodeResource(
					context.resources,
					context.resources.getIdentifier(
							"img" + daily.cardId,
							"drawable",
							context.packageName
					)
			)
			builder.setAutoCancel(true)
			builder.setLargeIcon(largeIcon.toLargeNotifyIcon(context))

			val notifyIntent = CardDescriptionActivity.getIntent(context, daily.cardId!!, daily.title)
			notifyIntent.addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP)

			// The card id serves as both request code and notification id. Each card therefore
			// gets its own tap intent and notification, and a repeat for the same card replaces
			// the earlier one.
			val pendingIntent = PendingIntent.getActivity(
					context,
					daily.id!!,
					notifyIntent,
					FLAG_CANCEL_CURRENT
			)
			builder.setContentIntent(pendingIntent)
			builder.setSmallIcon(R.drawable.ic_notify)
			notificationManager.notify(daily.id!!, builder.build())
		}
	}

	private fun getChannel(context: Context): NotificationChannel {
		val notificationChannel =
				NotificationChannel(
						CHANNEL_ID,
						context.getString(R.string.notify_channel_desc),
						NotificationManager.IMPORTANCE_HIGH
				)
		// These settings apply on Android 8.0 and later: high importance, this vibration timing in
		// milliseconds and the default notification sound.
		notificationChannel.vibrationPattern =
				longArrayOf(100, 300, 500, 200, 400)
		val attributes = AudioAttributes.Builder().build()
		val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
		notificationChannel.setSound(defaultSoundUri, attributes)
		return notificationChannel
	}


	private fun Bitmap.toLargeNotifyIcon(context: Context): Bitmap {
		val iconH =
				context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
		val iconW =
				context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)

		val outputBitmap = Bitmap.createBitmap(
				iconW, iconH,
				Bitmap.Config.ARGB_8888
		)

		var canvas = Canvas(outputBitmap)

		// Scale the input bitmap to keep the aspect ratio
		val aspectRatio: Float = this.width.toFloat() /
				this.height.toFloat()
		// Keeps the source aspect ratio by fixing the height to the icon height and deriving the
		// width. A 300x500 card on a 64x64 icon gives a ratio of 0.6, so it is drawn into 38x64 at
		// the left edge and the rest stays transparent.
		val scaledW: Int = (outputBitmap.width * aspectRatio).toInt()
		val scaledH: Int = outputBitmap.height

		val sourceBounds = Rect(0, 0, this.width, this.height)
		val destBounds = Rect(0, 0, scaledW, scaledH)

		canvas.drawBitmap(this, sourceBounds, destBounds, null)
		return outputBitmap
	}

	private val CHANNEL_ID = "DailyNotifyChannel"

}
