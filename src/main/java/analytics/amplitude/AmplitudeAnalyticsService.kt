package analytics.amplitude

import app.analytics4.AnalyticsService
import java.util.concurrent.atomic.AtomicLong

public class AmplitudeAnalyticsService(
    private val amplitudeRepository: AmplitudeRepository
) : AnalyticsService {

    /**
     * Starts at -1, so the first call logs unless the instance itself reports -1.
     */
    private var sessionId = AtomicLong(-1)

    // Logs the session id whenever the current instance reports a new one.
    private fun ensureSession(): lc.a_2 {
        val amplitude = amplitudeRepository.current()
        // The repository swaps instances when consent changes, so the check runs again on every
        // event.
        if (sessionId.get() != amplitude.Q()) {
            sessionId.set(amplitude.Q())
            l80.a_2.a.r("Amplitude").a("SessionId: $sessionId")
        }
        return amplitude
    }

    override fun trackEvent(eventName: String, parameters: Map<String, Any?>?) {
        ensureSession().J(type, properties)
    }

}
