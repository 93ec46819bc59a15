/*
 * Maps a volume level to its fraction of the maximum, clamped to 0..1; for example, 7 of 15 gives
 * about 0.467.
 */
package volume;

public class VolumeCalculator {

    public float getVolumeRatio(int volume, int maxVolume) {
        if (maxVolume <= 0 || volume <= 0) {
            return 0.0f;
        }

        float ratio = (float) volume / maxVolume;
        return ratio > 1.0f
                ? 1.0f
                : ratio;
    }
}
