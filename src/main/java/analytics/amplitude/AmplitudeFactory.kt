package analytics.amplitude

public interface AmplitudeFactory {
    /**
     * The returned plugin is attached to the same instance passed in.
     */
    public fun createEnrichmentPlugin(
        amplitude: lc.a_2,
        consentType: ConsentType
    ): EnrichmentPlugin
}
