package analytics.amplitude

import app.subscription4.SubscriptionManager
import auth3.AuthManager
import com.jaltevio.domain.model.auth.UserInfo
import j20.c0_2
import kotlin.collections.w0_2
import result.Failure
import result.Success

public class DefaultUserPropertiesProvider(
    private val loginRepository: AuthManager,
    private val subscriptionRepository: SubscriptionManager,
) {

    private fun getLoginDetail(): String {
        // A failure or a value that isn't UserInfo gives an empty suffix, leaving plain "logged
        // in".
        return when (val userResult = loginRepository.getUserInfoResult()) {
            is Success -> (userResult.value as? UserInfo)?.let { UserInfo.loginSuffix(it) } ?: ""
            is Failure -> ""
        }
    }

    public fun getUserProperties(): Map<String, String> {
        return w0_2.p(
            c0_2.a(
                "login status",
                when (loginRepository.isLoggedIn()) {
                    true -> "logged in${getLoginDetail()}"
                    else -> "not logged in"
                }
            ),
            c0_2.a(
                "subscription status",
                when(subscriptionRepository.isSubscribed()) {
                    true -> "subscribed"
                    else -> "not subscribed"
                }
            )
        )
    }
}
