/*
 * Fetches WelveRixData, aliased as SubscriptionStatus, inside a Result with Throwable errors.
 */
package app.content

import result.Result
import welverix.WelveRixData as SubscriptionStatus

interface SubscriptionStatusFetcher {
    suspend fun fetchSubscriptionStatus(): Result<SubscriptionStatus, Throwable>
}
