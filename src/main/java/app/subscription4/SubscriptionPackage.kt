/*
 * Purchasable package with identifier, display strings and a Monthly, Annual or Other plan.
 */
package app.subscription4

data class SubscriptionPackage(
        val identifier: String,
        val plan: Plan,
        val name: String,
        val title: String
)
{
    enum class Plan {
        Monthly, Annual, Other
    }
}
