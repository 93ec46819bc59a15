/*
 * Builds the component, adds a recording service to its composite analytics service and grants
 * consent. It then reports a resumed sign-in through the component's SSO analytics listener. Both
 * the event handed to every analytics service and the user type set on the Chartbeat tracker are
 * checked.
 */
package app.init

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics3.AuthProvider
import app.analytics3.SsoEventSource
import app.analytics4.AnalyticsService
import app.analytics4.CompositeAnalyticsService
import com.chartbeat.androidsdk.Tracker
import dagger.hilt.android.internal.modules.ApplicationContextModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A resumed sign-in is reported, as the application component joins the trackers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInAnalyticsComponentTest {
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext<Application>())).build()

    @Test
    fun aResumedSignInIsReportedWithItsTriggerAndProvider() {
        val sent = mutableListOf<Pair<String, Map<String, Any?>?>>()
        (component.analyticsService() as CompositeAnalyticsService).addService(object : AnalyticsService {
            override fun trackEvent(eventName: String, parameters: Map<String, Any?>?) { sent += eventName to parameters }
        })
        // Consent is granted before the sign-in is reported.
        component.consentManager().setConsented(true)

        component.ssoAnalyticsListener().onSsoResumed(SsoEventSource.COMMENTING, AuthProvider.GOOGLE)

        // Exactly one event is sent. The enum values arrive as lowercase strings: COMMENTING
        // becomes "commenting" and GOOGLE becomes "google".
        assertEquals(listOf("user login" to mapOf("login trigger" to "commenting", "login provider" to "google")), sent)
        // The same report also marks the Chartbeat tracker's user type as logged in.
        assertEquals("logged_in", Tracker.getUserType())
    }
}
