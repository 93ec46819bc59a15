/*
 * Runs the consent switch of DefaultAmplitudeRepository end to end. A real app component and
 * AnalyticsConfig feed the provider chain, a local ConsentManager flips a state flow, and
 * StandInServer records upload bodies under amplitude.uploads. After consent, the repository's
 * current instance must change. An event tracked through AmplitudeAnalyticsService is then
 * flushed, and the uploads are parsed to see which API key carried it.
 */
package analytics.amplitude

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.config.AnalyticsConfig
import app.consent.ConsentManager
import app.init.AppComponentFactory
import com.google.gson.JsonParser
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/**
 * Amplitude with consent. Once the user consents, the next event goes out with the consented
 * key and the user's properties, and the unconsented instance, which keeps its own events file,
 * sends none of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AmplitudeConsentTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()
        as AppComponentFactory.SingletonCImpl

    private val consent = object : ConsentManager {
        // Starts unconsented. setConsented writes here and observeConsented returns this same
        // flow, so the repository sees the change.
        val state = MutableStateFlow(false)
        override fun observeConsentString() = MutableStateFlow<String?>(null)
        override fun observeConsented() = state
        override fun isPrivacyPromptShown() = false
        // hasConsented stays false whatever state holds; only isConsented and the flow follow it.
        override fun hasConsented() = false
        override fun isConsented() = state.value
        override fun setConsented(consented: Boolean) { state.value = consented }
        override fun reset() {}
    }

    @Test
    fun afterConsentEventsGoOutWithTheConsentedKeyAndUserProperties() {
        // The server's map of recorded data, read below as a list of upload bodies.
        val uploads = StandInServer.start().state
        val config = AnalyticsConfig(context)
        val repository = DefaultAmplitudeRepository(
            DefaultAmplitudeProvider(context, config, DefaultAmplitudeFactory(
                DefaultParamsProvider(config, component.userSession()),
                DefaultUserPropertiesProvider(component.authManager(), component.subscriptionManager()))),
            consent,
        )
        // Kept so that both instances can be flushed and the assertions can show that only the
        // consented key sent the event.
        val unconsented = repository.current()
        consent.setConsented(true)
        val deadline = System.currentTimeMillis() + 30_000
        // The repository switches instances asynchronously after setConsented, so this waits by
        // identity for up to 30 seconds.
        while (repository.current() === unconsented && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertNotSame(unconsented, repository.current())

        AmplitudeAnalyticsService(repository).trackEvent("article shared", mapOf("article ID" to "a-42"))

        var sent: List<Pair<String, com.google.gson.JsonObject>> = emptyList()
        // Loops until an upload contains the event, allowing 30 more seconds past the first
        // deadline.
        while (sent.none { it.second["event_type"].asString == "article shared" } && System.currentTimeMillis() < deadline + 30_000) {
            // Flushed again until it is sent: an event still on its way to the events file waits for the next flush.
            repository.current().flush()
            unconsented.flush()
            // The main looper runs meanwhile, as a device's main thread does: Amplitude's context waits on the
            // app set id, whose Play services task ends on the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            // Gives the upload threads time to post before the recorded bodies are read again.
            Thread.sleep(200)
            @Suppress("UNCHECKED_CAST")
            sent = (uploads["amplitude.uploads"] as List<String>? ?: emptyList()).flatMap { body ->
                val upload = JsonParser.parseString(body).asJsonObject
                upload.getAsJsonArray("events").map { upload["api_key"].asString to it.asJsonObject }
            }
        }
        val shared = sent.filter { it.second["event_type"].asString == "article shared" }
        // An upload of the event from the unconsented instance would add a second key to this
        // list.
        assertEquals(listOf(config.amplitudeConsentedKey), shared.map { it.first })
        val event = shared.single().second
        assertEquals("a-42", event.getAsJsonObject("event_properties")["article ID"].asString)
        // login status is one of the properties the user-properties provider attaches.
        assertTrue(event.getAsJsonObject("user_properties").has("login status"))
    }
}
