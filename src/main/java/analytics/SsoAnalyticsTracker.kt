/*
 * Links the current user's analytics identity across Firebase Analytics, Chartbeat, Marfeel and
 * Crashlytics. The SSO id is used when it is non-empty; otherwise the installation id is used and
 * the user is reported as not logged in.
 */
package analytics

import app.analytics3.SsoUserLinker
import app.analytics3.UserActionListener
import app.subscription4.SubscriptionManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import app.chartbeat.ChartbeatManager
import kotlinx.coroutines.flow.StateFlow

class SsoAnalyticsTracker(
    private val firebaseAnalyticsRepository: AnalyticsRepository,
    private val chartbeatManager: ChartbeatManager,
    private val uniqueInstallationIdFlow: StateFlow<String>,
    private val subscriptionRepository: SubscriptionManager,
    private val marfeelAnalyticsRepository: UserActionListener,
) : SsoUserLinker {
    override suspend fun linkSsoUser(ssoUserId: String?, userEmail: String?) {
        // A StateFlow's replayCache holds its current value, so this reads it without suspending.
        val installationId = uniqueInstallationIdFlow.replayCache.firstOrNull()
        Timber.d("TrackerSso obtained userId: %s", installationId)
        val isSsoAnonymous = ssoUserId.isNullOrEmpty()
        val isSsoLoggedIn = !isSsoAnonymous
        val selectedId =
            if (isSsoAnonymous) installationId
            else ssoUserId
        // If both ids are missing, nothing is updated, including the subscription-based user type.
        // isSubscribed is read separately for each of the two trackers.
        selectedId?.let { userId ->
            firebaseAnalyticsRepository.setUser(userId, isSsoLoggedIn)
            chartbeatManager.setUserType(
                isSsoLoggedIn,
                subscriptionRepository.isSubscribed(),
            )
            marfeelAnalyticsRepository.setUserType(
                isSsoLoggedIn,
                subscriptionRepository.isSubscribed(),
            )
            FirebaseCrashlytics.getInstance().setUserId(userId)
        }
    }
}
