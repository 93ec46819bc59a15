/*
 * Supplies a configured Amplitude instance for a given consent type.
 */
package analytics.amplitude

public interface AmplitudeProvider {
    public fun amplitudeFor(type: ConsentType): com.amplitude.android.Amplitude
}
