/*
 * Builds the enrichment plugin attached to an Amplitude instance for a consent type.
 */
package analytics.amplitude

public interface AmplitudeFactory {
    public fun createEnrichmentPlugin(
        amplitude: com.amplitude.android.Amplitude,
        consentType: ConsentType
    ): EnrichmentPlugin
}
