package audio.volume;

import android.content.Context;
import android.os.Handler;

/**
 * Factory handing out {@link VolumeObserver} instances.
 */
public class VolumeObserverFactory {
    /** Builds a new observer wired to the given calculator and listener. */
    public VolumeObserver newVolumeObserver(
        Handler handler,
        Context context,
        VolumeRatioCalculator volumeRatioCalculator,
        VolumeListener listener
    ) {
        // Always builds a new observer; callers own it and must pair startObserving with
        // stopObserving.
        return new VolumeObserver(handler, context, volumeRatioCalculator, listener);
    }
}
