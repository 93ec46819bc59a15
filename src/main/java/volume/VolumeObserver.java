/*
 * Reacts to content-change callbacks, which arrive on the given handler's thread. On each callback
 * it reads the music stream's volume, converts it to a 0..1 ratio with the calculator, and
 * notifies the listener only when that ratio differs from the last one stored.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeCalculator calculator;
    private final VolumeListener listener;

    /**
     * The last ratio reported. It starts at 0, so a first reading of 0 is never reported.
     */
    private float volume;

    public VolumeObserver(
            Handler handler,
            Context context,
            VolumeCalculator calculator,
            VolumeListener listener
    ) {
        super(handler);
        this.context = context;
        // Resolved once here and reused on every change.
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        var newVolume = readVolume();
        if (isVolumeChanged(newVolume)) {
            // Stored before notifying, because notifyListener sends this field.
            volume = newVolume;
            notifyListener();
        }
    }

    private float readVolume() {
        var currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        var maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return calculator.getVolumeRatio(currentVolume, maxVolume);
    }

    private boolean isVolumeChanged(float newVolume) {
        // Exact float comparison: any change in level that gives a different ratio counts as a
        // change.
        return newVolume != volume;
    }

    private void notifyListener() {
        listener.onVolumeChanged(volume);
    }
}
