/*
 * Lets a class react to media volume changes through a single callback.
 */
package audio.volume;

/**
 * Told the media stream's volume as a ratio of its maximum (0 muted, 1 full) when it changes.
 */
public interface VolumeListener {
    void onVolumeChanged(float volumeRatio);
}
