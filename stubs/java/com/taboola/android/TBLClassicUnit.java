/*
 * Stand-in for the Taboola Android SDK's TBLClassicUnit (the SDK is not served): the placement's
 * view. No recommendations are served, so a fetch leaves it empty; clear releases it.
 */
package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TBLClassicListener;

public class TBLClassicUnit extends FrameLayout {
    private final String placement;
    private TBLClassicListener listener;

    public TBLClassicUnit(Context context, String placement, TBLClassicListener listener) {
        super(context);
        this.placement = placement;
        this.listener = listener;
    }

    public void setTBLClassicListener(TBLClassicListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls the listener, unlike the SDK, which reports the fetch's success or failure to
     * it.
     */
    public void fetchContent() {
        android.util.Log.i("Taboola", "fetchContent " + placement + ": no recommendations served");
    }

    public void clear() {
        removeAllViews();
        listener = null;
    }
}
