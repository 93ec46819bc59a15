package analytics.amplitude

public class EnrichmentPlugin(
    sharedAmplitude: lc.a_2,
    private val consentType: ConsentType,
    private val defaultParamsProvider: DefaultParamsProvider,
    private val defaultUserPropertiesProvider: DefaultUserPropertiesProvider
) : uc.f_2 {

    private var amplitude: sc.a_2 = sharedAmplitude
    private val type = uc.f_2.a_2.Enrichment
    override fun b(event: tc.a_2): tc.a_2 {
        if (event.C0() == null) {
            event.J0(mutableMapOf())
        }
        // putAll overwrites, so these defaults replace event properties with the same names.
        event.C0()?.putAll(defaultParamsProvider.getDefaultParams())
        if (consentType == ConsentType.CONSENTED) {
            if (event.G0() == null) {
                event.N0(mutableMapOf())
            }
            // User properties are read again on every event, so login or subscription changes show
            // on the next one.
            event.G0()?.putAll(defaultUserPropertiesProvider.getUserProperties())
        } else {
            // Unconsented events have user properties emptied, then set to null, so none remain on
            // the event.
            event.G0()?.clear()
            event.N0(null)
        }
        return event
    }

    override fun g(amplitude: sc.a_2) {
        this.amplitude = amplitude
    }

    override fun getType(): uc.f_2.a_2 = type
}
