/*
 * Holds purchase status; the defaults describe an idle purchase without error.
 */
package subscription2

data class PurchaseState(
    val isOngoing: Boolean = false,
    val isSuccessful: Boolean = false,
    val error: String? = null
)
