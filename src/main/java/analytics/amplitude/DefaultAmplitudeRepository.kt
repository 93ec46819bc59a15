package analytics.amplitude

import app.consent.ConsentManager
import java.util.concurrent.atomic.AtomicReference
import v50.q0_2
import v50.z2_2

public class DefaultAmplitudeRepository(
    private val amplitudeProvider: AmplitudeProvider,
    private val cmpRepository: ConsentManager,
) : AmplitudeRepository {

    private val scope = q0_2.a(z2_2.b())
    /**
     * Read once at construction; after that it changes only from the consent flow below.
     */
    private var consentType: ConsentType = if (cmpRepository.isConsented()) ConsentType.CONSENTED else ConsentType.UNCONSENTED
    /**
     * An initial unconsented instance is reset and an initial consented one is not, while every
     * later swap resets.
     */
    private val amplitudeRef: AtomicReference<lc.a_2> = AtomicReference(
        amplitudeProvider.amplitudeFor(consentType).also { applyConsent(it, requireReset = consentType == ConsentType.UNCONSENTED) }
    )

    init {
        // Follows the consent state and swaps in a new instance whenever it changes.
        v50.i_2.d(scope) {
            y50.i_2.L(
                y50.i_2.Q(y50.i_2.X(cmpRepository.observeConsented(), scope)) { consented ->
                    val type = if (consented) ConsentType.CONSENTED else ConsentType.UNCONSENTED
                    // A repeated emission of the same state builds no new instance.
                    if (consentType!= type) {
                        // Set before applyConsent, because logInstance reads this field, not the
                        // new instance.
                        consentType = type
                        amplitudeRef.set(amplitudeProvider.amplitudeFor(type).also { applyConsent(it) })
                    }
                },
                scope
            )
        }
    }

    override fun current(): lc.a_2 {
        return amplitudeRef.get()
    }

    private fun applyConsent(amplitude: lc.a_2, requireReset: Boolean = true) {
        logInstance(consentType)
        if (!requireReset) return
        amplitude.U()
        l80.a_2.a.r("Amplitude").a("Amplitude reset called")
    }

    private fun logInstance(type: ConsentType) {
        l80.a_2.a.r("Amplitude").a("Amplitude inst set: $type")
    }

}
