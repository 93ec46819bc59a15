package app.content

import result.Result
import app.subscription.SubscriptionStatus

/**
 * Fetches subscription status, returning failures in the Result.
 */
interface SubscriptionStatusFetcher {
    suspend fun fetchSubscriptionStatus(): Result<SubscriptionStatus, Throwable>
}
