package audio.volume;

/**
 * Converts an absolute stream volume level (0..max) to a normalised [0..1] ratio.
 */
public class VolumeRatioCalculator {
    /**
     * Divides the current volume by the stream's maximum, clamping to 1.
     * A non-positive current or maximum value yields 0.
     */
    public float calculateRatio(int currentVolume, int maxVolume) {
        // Zero or negative inputs return 0, which also keeps a zero maximum from being used as a
        // divisor.
        if (maxVolume > 0 && currentVolume > 0) {
            float ratio = (float) currentVolume / maxVolume;
            // Clamps a current volume above the maximum, e.g. 20 of 15 gives 1 rather than 1.33; 5
            // of 15 gives about 0.33.
            return ratio > 1 ? 1 : ratio;
        }
        return 0;
    }
}
