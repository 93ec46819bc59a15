/*
 * Selects between the consented and unconsented Amplitude setups and enrichment.
 */
package analytics.amplitude

public enum class ConsentType {
    CONSENTED,
    UNCONSENTED
}
