/*
 * Re-registers the daily alarm from the stored notification time on each broadcast, and does
 * nothing when the context is null.
 */
package zennetro.mytarotcardsdeck.main.daily.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class RebootNotifyRestoreReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
       context ?: return

        DailyNotificationsHelper.setNotification(context)
    }
}
