package audio.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Observes the media stream volume and notifies its listener with the normalised ratio.
 * The ratio itself is computed by a {@link VolumeRatioCalculator}.
 */
public final class VolumeObserver extends ContentObserver {
    private final AudioManager audioManager;
    private final Context context;
    private final VolumeRatioCalculator calculator;
    private final VolumeListener listener;

    private float lastVolumeRatio;

    /** Wires the observer to the context, calculator and listener it will notify. */
    public VolumeObserver(
        Handler handler,
        Context context,
        VolumeRatioCalculator calculator,
        VolumeListener listener
    ) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }

    /** Reads the current stream volume and converts it to a normalised ratio. */
    private float readCurrentVolumeRatio() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return calculator.calculateRatio(currentVolume, maxVolume);
    }

    private boolean isVolumeChanged(float currentVolumeRatio) {
        // Exact float comparison; the same level and maximum always give the same ratio, so
        // unrelated settings changes are filtered out.
        return currentVolumeRatio != lastVolumeRatio;
    }

    /** Dispatches the latest ratio to the listener. */
    private void notifyVolumeChanged() {
        listener.onVolumeChanged(lastVolumeRatio);
    }

    /** Emits the current volume, then registers for system settings changes. */
    public void startObserving() {
        // Seeds the last ratio before registering, so the first onChange compares against a real
        // reading rather than the default 0.
        lastVolumeRatio = readCurrentVolumeRatio();
        // Listeners get the current level at once, not only after the first settings change.
        notifyVolumeChanged();
        // Any change under system settings triggers onChange, not just volume, hence the
        // comparison there.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    /** Unregisters the observer. */
    public void stopObserving() {
        // Pair every startObserving with this call, because the content resolver keeps the
        // observer registered until it is removed.
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float currentVolumeRatio = readCurrentVolumeRatio();
        // Only a different ratio is forwarded, so repeated settings notifications with an
        // unchanged volume stay silent.
        if (isVolumeChanged(currentVolumeRatio)) {
            lastVolumeRatio = currentVolumeRatio;
            notifyVolumeChanged();
        }
    }
}
