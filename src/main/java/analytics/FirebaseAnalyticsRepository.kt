/*
 * Forwards user identity and events straight to FirebaseAnalytics. At construction it stores the
 * advertising-id flow from AdvertInitializer and sets the debug_enabled and test_enabled user
 * properties to "0".
 */
package analytics

import app.subscription.AppConfig
import ads2.AdvertInitializer
import auth3.AuthManager
import com.google.firebase.analytics.FirebaseAnalytics
import android.os.Bundle
import extensions.toInt
import timber.log.Timber
import tracking.ComscoreClient
import kotlinx.coroutines.flow.Flow

internal class FirebaseAnalyticsRepository(
    private val googleAnalyticsBaseData: ComscoreClient,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val flavorConfig: AppConfig,
    advertisingIdRepository: AdvertInitializer,
    private val loginRepository: AuthManager,
) : AnalyticsRepository {
    private var advertisingIdFlow: Flow<String?>

    init {
        Timber.d("Setting up analytics...")
        advertisingIdFlow = advertisingIdRepository.states()
        setDebugUserProperties()
    }

    private var currentUserId: String = ""

    override fun setUser(userId: String?, isLoggedIn: Boolean) {
        firebaseAnalytics.setUserId(userId)
        firebaseAnalytics.setUserProperty("logged_user_id", userId)
        // User properties take strings, so the flag is first turned into an Int with the toInt
        // extension and then into its text.
        firebaseAnalytics.setUserProperty("is_logged_in", isLoggedIn.toInt().toString())
    }


    /**
     * Runs from init, so both properties already hold "0" before the first event is logged through
     * this instance.
     */
    fun setDebugUserProperties() {
        firebaseAnalytics.setUserProperty("debug_enabled", 0.toString())
        firebaseAnalytics.setUserProperty("test_enabled", 0.toString())
    }

    override fun logEvent(name: String, bundle: Bundle?) = firebaseAnalytics.logEvent(name, bundle)
}
