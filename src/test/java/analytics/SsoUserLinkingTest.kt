/*
 * Tests SsoAnalyticsTracker.linkSsoUser with a recording AnalyticsRepository, a real
 * ChartbeatManager and MarfeelAnalytics, and proxies with no subscription. Each setUser call is
 * recorded with its login flag, and Tracker.getUserType shows the Chartbeat side. An installation
 * id flow supplies the id used when there is no SSO id.
 */
package analytics

import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.analytics3.AnalyticsConfig
import app.chartbeat.ChartbeatManager
import app.subscription4.SubscriptionManager
import com.chartbeat.androidsdk.Tracker
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in user (or, anonymous, the installation) is linked in every analytics sink. */
@RunWith(RobolectricTestRunner::class)
class SsoUserLinkingTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each setUser call appends one pair, so a one-item list shows the user was set exactly once.
     */
    private val users = mutableListOf<Pair<String?, Boolean>>()
    private val firebase = object : AnalyticsRepository {
        override fun setUser(userId: String?, isLoggedIn: Boolean) { users += userId to isLoggedIn }
        override fun logEvent(name: String, bundle: Bundle?) {}
    }

    /**
     * Every Boolean method returns false, every String method a fixed text, and every other type
     * null.
     */
    private inline fun <reified T> unpaid(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        when (m.returnType) { Boolean::class.javaPrimitiveType -> false; String::class.java -> "x"; else -> null }
    } as T

    private fun tracker(): SsoAnalyticsTracker {
        // FirebaseApp is process-wide, and initializing a default app a second time throws, so it
        // is set up only when none exists.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("standin-key").setProjectId("standin").build())
        }
        return SsoAnalyticsTracker(
            firebase, ChartbeatManager(context), MutableStateFlow("install-9"), unpaid<SubscriptionManager>(),
            MarfeelAnalytics(context, unpaid<AnalyticsConfig>()),
        )
    }

    @Test
    fun aSignedInUserIsLinkedByTheirSsoId() = runBlocking {
        tracker().linkSsoUser("sso-42", "reader@news.example")
        assertEquals(listOf("sso-42" to true), users)
        assertEquals("logged_in", Tracker.getUserType())
    }

    @Test
    fun withoutAnSsoIdTheInstallationIsLinkedAsAnonymous() = runBlocking {
        // An empty SSO id counts as missing. The installation id from the flow is linked with
        // isLoggedIn false, and the user type becomes anonymous.
        tracker().linkSsoUser("", null)
        assertEquals(listOf("install-9" to false), users)
        assertEquals("anonymous", Tracker.getUserType())
    }
}
