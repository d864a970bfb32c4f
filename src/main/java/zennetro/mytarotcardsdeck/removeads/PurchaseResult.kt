/*
 * Closed set of outcomes for BillingHelper callbacks; only Error carries a reason.
 */
package zennetro.mytarotcardsdeck.removeads

sealed class PurchaseResult {
    object Successfully : PurchaseResult()
    object Pending : PurchaseResult()
    class Error(val reason: String) : PurchaseResult()
}
