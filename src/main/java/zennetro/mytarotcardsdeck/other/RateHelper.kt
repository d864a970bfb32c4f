package zennetro.mytarotcardsdeck.other

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import zennetro.mytarotcardsdeck.R

/**
 * Counts the app's starts and asks for a rating on every LAUNCHES_PER_ASK-th one, until the user
 * rates or declines.
 */
object RateHelper {
    private const val rateShared = "shared_rate"
    private const val launchCountName = "launch_count"
    private const val isAnsweredName = "is_answered"
    private const val LAUNCHES_PER_ASK = 5

    fun init(context: Context) {
        val prefs = context.getSharedPreferences(rateShared, Context.MODE_PRIVATE)
        // Once the user rates or declines, starts are no longer counted and the dialog never shows
        // again.
        if (prefs.getBoolean(isAnsweredName, false)) return

        // The count is stored before the check, so the dialog shows on starts 5, 10, 15 and so on.
        val launchCount = prefs.getInt(launchCountName, 0) + 1
        prefs.edit().putInt(launchCountName, launchCount).apply()
        // With 5 per ask, start 7 gives 7 % 5 = 2, so nothing is shown.
        if (launchCount % LAUNCHES_PER_ASK != 0) return

        AlertDialog.Builder(context)
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate_now) { _, _ ->
                prefs.edit().putBoolean(isAnsweredName, true).apply()
                openStore(context)
            }
            .setNegativeButton(R.string.no) { _, _ ->
                prefs.edit().putBoolean(isAnsweredName, true).apply()
            }
            // Later only closes the dialog; the next ask comes LAUNCHES_PER_ASK starts on.
            .setNeutralButton(R.string.rate_later, null)
            .create().show()
    }

    private fun openStore(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
    }
}
