/*
 * Exposes the Amplitude instance that events should currently be sent to.
 */
package analytics.amplitude

public interface AmplitudeRepository {
    public fun current(): com.amplitude.android.Amplitude
}
