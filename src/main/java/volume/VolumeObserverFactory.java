/*
 * Builds a VolumeObserver by passing its four dependencies straight to the constructor; each call
 * returns a new observer.
 */
package volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {

    public VolumeObserver create(
            Handler handler,
            Context context,
            VolumeCalculator calculator,
            VolumeListener listener
    ) {
        return new VolumeObserver(handler, context, calculator, listener);
    }
}
