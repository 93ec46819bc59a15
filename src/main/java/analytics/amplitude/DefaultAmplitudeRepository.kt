/*
 * Holds the Amplitude instance that matches the current consent state and replaces it when consent
 * changes. The first instance is built at construction from isConsented, and it is reset only when
 * unconsented. Later changes, observed in a coroutine, build a new instance through the provider
 * and always reset it. current() just reads the atomic reference, so callers get the latest
 * instance without locking.
 */
package analytics.amplitude

import timber.log.Timber

import app.consent.ConsentManager
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

public class DefaultAmplitudeRepository(
    private val amplitudeProvider: AmplitudeProvider,
    private val cmpRepository: ConsentManager,
) : AmplitudeRepository {

    private val scope = CoroutineScope(SupervisorJob())
    /**
     * This is read in the constructor and then updated only by the observer, which compares
     * against it to skip repeated values.
     */
    private var consentType: ConsentType = if (cmpRepository.isConsented()) ConsentType.CONSENTED else ConsentType.UNCONSENTED
    private val amplitudeRef: AtomicReference<com.amplitude.android.Amplitude> = AtomicReference(
        amplitudeProvider.amplitudeFor(consentType).also { applyConsent(it, requireReset = consentType == ConsentType.UNCONSENTED) }
    )

    init {
        // Follows the consent state and swaps in a new instance whenever it changes.
        scope.launch {
            // stateIn drops equal consecutive values, and the check below skips a first value that
            // matches the state read at construction.
            cmpRepository.observeConsented().stateIn(scope).onEach { consented ->
                    val type = if (consented) ConsentType.CONSENTED else ConsentType.UNCONSENTED
                    if (consentType!= type) {
                        consentType = type
                        amplitudeRef.set(amplitudeProvider.amplitudeFor(type).also { applyConsent(it) })
                    }
                }.launchIn(scope)
        }
    }

    override fun current(): com.amplitude.android.Amplitude {
        return amplitudeRef.get()
    }

    private fun applyConsent(amplitude: com.amplitude.android.Amplitude, requireReset: Boolean = true) {
        logInstance(consentType)
        if (!requireReset) return
        amplitude.reset()
        Timber.tag("Amplitude").d("Amplitude reset called")
    }

    private fun logInstance(type: ConsentType) {
        Timber.tag("Amplitude").d("Amplitude inst set: $type")
    }

}
