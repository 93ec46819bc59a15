/*
 * Hands every Amplitude instance a new EnrichmentPlugin built on the same two providers. Only the
 * instance and its consent type differ from call to call.
 */
package analytics.amplitude

/**
 * Makes the enrichment plugin each Amplitude instance gets: the default event parameters, and the
 * user properties when the user has consented.
 */
public class DefaultAmplitudeFactory(
    private val defaultParamsProvider: DefaultParamsProvider,
    private val defaultUserPropertiesProvider: DefaultUserPropertiesProvider,
) : AmplitudeFactory {
    override fun createEnrichmentPlugin(
        amplitude: com.amplitude.android.Amplitude,
        consentType: ConsentType
    ): EnrichmentPlugin =
        EnrichmentPlugin(amplitude, consentType, defaultParamsProvider, defaultUserPropertiesProvider)
}
