/*
 * Keeps the remove-ads purchase state in the private preferences file "shared_ra" under four keys:
 * a removed flag, a pending flag, a purchase token and an acknowledged flag. Companion functions
 * read that file directly without an instance, while the instance setters write through editors
 * saved with apply. Read defaults shape every answer: removed and acknowledged default to false,
 * and pending defaults to true.
 */
package zennetro.mytarotcardsdeck.removeads

import android.content.Context
import android.content.SharedPreferences

class RemoveAdsShared(context: Context) {

    companion object {
        /**
         * True unless all three hold: ads removed, not pending and acknowledged. On a fresh
         * install the missing pending key reads true, so this returns true.
         */
        fun isNeedBillingStart(context: Context): Boolean {
            val sharedPreferences = context.getSharedPreferences("shared_ra", Context.MODE_PRIVATE)
            return !sharedPreferences.getBoolean("ra_is", false) || sharedPreferences.getBoolean("is_pending", true) ||
                    !sharedPreferences.getBoolean("acknowledged", false)
        }

        fun isAdsRemoved(context: Context): Boolean =
            context.getSharedPreferences("shared_ra", Context.MODE_PRIVATE).getBoolean("ra_is", false)

        /**
         * Also needs a stored token, so with no token this is false even though the pending flag
         * defaults to true.
         */
        fun isPending(context: Context): Boolean = context.getSharedPreferences("shared_ra", Context.MODE_PRIVATE).getBoolean("is_pending", true) &&
                context.getSharedPreferences("shared_ra", Context.MODE_PRIVATE).getString("token", null) != null
    }

    private val removeAdsShared: String = "shared_ra"
    private val sharedPrefs = context.getSharedPreferences(removeAdsShared, Context.MODE_PRIVATE)
    private val raName: String = "ra_is"
    private val pendingName: String = "is_pending"
    private val tokenKey: String = "token"
    private val acknowledgedName: String = "acknowledged"

    fun setIsRemoved(token: String) {
        with(sharedPrefs.edit()) {
            putBoolean(raName, true)
            putBoolean(pendingName, false)
            // Resolves to the class method, which saves the token through its own editor and
            // apply, separately from this edit.
            setPurchaseTokenId(token)
            apply()
        }
    }

    fun setIsPending(token: String) {
        with(sharedPrefs.edit()) {
            putBoolean(pendingName, true)
            setPurchaseTokenId(token)
            apply()
        }
    }

    /**
     * Unlike the companion version, this ignores whether a token is stored.
     */
    fun isPending(): Boolean = sharedPrefs.getBoolean(pendingName, true)

    fun getPurchaseTokenId(): String? = sharedPrefs.getString(tokenKey, null)

    fun isAcknowledged(): Boolean = sharedPrefs.getBoolean(acknowledgedName, false)

    fun setAcknowledged() {
        with(sharedPrefs.edit()) {
            putBoolean(acknowledgedName, true)
            apply()
        }
    }

    fun setPurchaseTokenId(token: String) {
        with(sharedPrefs.edit()) {
            putString(tokenKey, token)
            apply()
        }
    }

    fun setIsRestored() {
        with(sharedPrefs.edit()) {
            putBoolean(raName, true)
            putBoolean(pendingName, false)
            putBoolean(acknowledgedName, true)
            apply()
        }
    }
}
