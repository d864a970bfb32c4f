/*
 * Checks a purchase's raw JSON purchaseState for 0; parse failures print a stack trace and give
 * false.
 */
package zennetro.mytarotcardsdeck.removeads

import com.android.billingclient.api.Purchase
import org.json.JSONObject

fun Purchase.isCancelled(): Boolean {
    return try {
        JSONObject(originalJson).optInt("purchaseState") == 0
    } catch (ex: Exception) {
        ex.printStackTrace()
        false
    }
}
