package audio.volume;

/**
 * Factory handing out {@link VolumeRatioCalculator} instances.
 */
public class VolumeRatioCalculatorFactory {
    /** Builds a new calculator on each call. */
    public VolumeRatioCalculator newVolumeRatioCalculator() {
        // Each call returns a fresh instance; nothing is cached.
        return new VolumeRatioCalculator();
    }
}
