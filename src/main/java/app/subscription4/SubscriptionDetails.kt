package app.subscription4

/** The user's current subscription: the package bought, when there is one. */
data class SubscriptionDetails(
    val subscriptionPackage: SubscriptionPackage?,
)
