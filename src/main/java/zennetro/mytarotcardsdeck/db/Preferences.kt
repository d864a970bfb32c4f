/*
 * Wraps one private SharedPreferences file that holds the app's settings and one-time flags, and
 * writes each change with apply(). The button-expansion flag is mirrored into a LiveData, so
 * observers see changes made through setMainButtonsExpandedStatus. The first-launch checks read on
 * the IO dispatcher and pass their results to callbacks on the main dispatcher. checkDailyCards
 * compares a stored day key with today's and asks the repository database to refresh the daily
 * cards when they differ.
 */
package zennetro.mytarotcardsdeck.db

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import zennetro.mytarotcardsdeck.app.AppClass
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Preferences(context: Context) {

    internal val prefs = context.getSharedPreferences("tarotcards", Context.MODE_PRIVATE)
    private val majorArcanaName = "major_arcana"
    private val woReversedName = "wo_reversed"
    private val expandedButtonsName = "smallButtons"
    internal val firstLaunchName = "firstLaunch"
    internal val firstLaunchDailyName = "firstLaunchDaily"
    private val lastDailyCardsCheckName = "lastDailyCheck"
    private val notifyTimeName = "notifyTime"
    private val watermarkName = "watermark"
    /**
     * Declared after prefs and expandedButtonsName because its initial value reads both through
     * isMainButtonsExpanded; moving it above them would read fields that are not yet initialized.
     */
    private val buttonsSize = MutableLiveData<Boolean>(isMainButtonsExpanded)

    val isButtonExpanded: LiveData<Boolean> get() = buttonsSize

    var isOnlyMajorArcana: Boolean
        get() = prefs.getBoolean(majorArcanaName, false)
        set(status) {
            with(prefs.edit()) {
                putBoolean(majorArcanaName, status)
                apply()
            }
        }

    var isWithoutReversed: Boolean
        get() = prefs.getBoolean(woReversedName, false)
        set(status) {
            with(prefs.edit()) {
                putBoolean(woReversedName, status)
                apply()
            }
        }

    val isMainButtonsExpanded: Boolean
        get() = prefs.getBoolean(expandedButtonsName, true)

    fun setMainButtonsExpandedStatus(status: Boolean) {
        with(prefs.edit()) {
            putBoolean(expandedButtonsName, status)
            apply()
        }
        // This uses setValue, so the call must come from the main thread; the stored flag and the
        // LiveData stay in step only when changes go through this method.
        buttonsSize.value = status
    }

    /**
     * The returned Job lets a caller cancel before the callback runs; this method does not clear
     * the flag, setFirstLaunchAchieved does.
     */
    fun isFirstLaunch(callback: (Boolean) -> Unit): Job = GlobalScope.launch(Dispatchers.IO) {
        val isFirst = prefs.getBoolean(firstLaunchName, true)
        withContext(Dispatchers.Main) {
            callback(isFirst)
        }
    }

    fun setFirstLaunchAchieved() {
        with(prefs.edit()) {
            putBoolean(firstLaunchName, false)
            apply()
        }
    }

    fun isFirstLaunchDaily(callback: () -> Unit): Job = GlobalScope.launch(Dispatchers.IO) {
        val isFirst = prefs.getBoolean(firstLaunchDailyName, true)
        withContext(Dispatchers.Main) {
            if (isFirst) {
                callback()
            }
        }
        // The flag is cleared only after the main-thread block has returned, so the callback has
        // already run when the flag turns false.
        with(prefs.edit()) {
            putBoolean(firstLaunchDailyName, false)
            apply()
        }
    }

    // Refreshes the daily cards when the stored day differs from today
    fun checkDailyCards() {
        CoroutineScope(Dispatchers.IO).launch {
            // The default of 0 never equals a real day (year * 1000 + day of year), so the very
            // first check always refreshes.
            val lastCheck = prefs.getInt(lastDailyCardsCheckName, 0)
            val currentCheck = Calendar.getInstance().let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }
            if (lastCheck != currentCheck) {
                // The day key is written only after this update returns; if the update throws, the
                // old key remains and the next check tries again.
                AppClass.repository.db.updateDailyCards()
                with(prefs.edit()) {
                    putInt(lastDailyCardsCheckName, currentCheck)
                    apply()
                }
            }
        }
    }

    fun setNotifyTime(time: Long) {
        with(prefs.edit()) {
            putLong(notifyTimeName, time)
            apply()
        }
    }

    /**
     * A stored zero is treated as unset, so callers get null instead of a time of 0.
     */
    fun getNotifyTime() = prefs.getLong(notifyTimeName, 0L).let {
        if (it == 0L) null
        else it
    }

    fun setWatermarkEnabled(status: Boolean) {
        with(prefs.edit()) {
            putBoolean(watermarkName, status)
            apply()
        }
    }

    /**
     * Defaults to enabled when the key has never been written.
     */
    fun getWatermarkStatus() = prefs.getBoolean(watermarkName, true)

}
