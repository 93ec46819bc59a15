/*
 * Builds the login and subscription statuses as readable strings, querying both managers on each
 * call.
 */
package analytics.amplitude

import app.subscription4.SubscriptionManager
import auth3.AuthManager
import com.github.michaelbull.result.get
import com.jaltevio.domain.model.auth.UserInfo

public class DefaultUserPropertiesProvider(
    private val loginRepository: AuthManager,
    private val subscriptionRepository: SubscriptionManager,
) {

    private fun getLoginDetail(): String {
        // This is empty when no user info is available, so the status then reads just "logged in".
        return loginRepository.getUserInfoResult().get()?.let { UserInfo.loginSuffix(it) } ?: ""
    }

    public fun getUserProperties(): Map<String, String> {
        return mapOf(
            "login status" to (when (loginRepository.isLoggedIn) {
                    // The suffix is appended directly, with no separator added here.
                    true -> "logged in${getLoginDetail()}"
                    else -> "not logged in"
                }
            ),
            "subscription status" to (when(subscriptionRepository.isSubscribed()) {
                    true -> "subscribed"
                    else -> "not subscribed"
                }
            )
        )
    }
}
