/*
 * Forwards each tracked event to whichever Amplitude instance the repository currently returns,
 * first logging the session id whenever it differs from the last one seen.
 */
package analytics.amplitude

import timber.log.Timber

import app.analytics4.AnalyticsService
import java.util.concurrent.atomic.AtomicLong

public class AmplitudeAnalyticsService(
    private val amplitudeRepository: AmplitudeRepository
) : AnalyticsService {

    /**
     * Starts at -1, so the first call logs unless the instance also reports -1.
     */
    private var sessionId = AtomicLong(-1)

    // Logs the session id whenever the current instance reports a new one.
    private fun ensureSession(): com.amplitude.android.Amplitude {
        val amplitude = amplitudeRepository.current()
        if (sessionId.get() != amplitude.sessionId) {
            sessionId.set(amplitude.sessionId)
            Timber.tag("Amplitude").d("SessionId: $sessionId")
        }
        return amplitude
    }

    override fun trackEvent(eventName: String, parameters: Map<String, Any?>?) {
        ensureSession().track(eventName, parameters)
    }

}
