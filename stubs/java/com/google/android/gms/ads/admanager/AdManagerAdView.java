/*
 * Stand-in for com.google.android.gms.ads.admanager.AdManagerAdView (Google Mobile Ads SDK, not
 * usable from the registry here). A plain view group: loadAd answers no fill on the main thread,
 * so the app's no-fill paths run (each request and its no fill logged under the tag "Ads").
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public final class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;
    private AppEventListener appEventListener;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdSize[] getAdSizes() { return adSizes; }

    public void setAdSizes(AdSize... sizes) { this.adSizes = sizes; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener listener) { this.adListener = listener; }

    /**
     * Stored but never called here, since no ad loads; the SDK calls it when a loaded ad sends an
     * app event.
     */
    public void setAppEventListener(AppEventListener listener) { this.appEventListener = listener; }

    public void loadAd(AdManagerAdRequest request) {
        Bundle targeting = request.getCustomTargeting();
        StringBuilder keys = new StringBuilder();
        for (String key : new java.util.TreeSet<>(targeting.keySet())) keys.append(' ').append(key).append('=').append(targeting.get(key));
        Log.i("Ads", "loadAd " + adUnitId + " sizes=" + java.util.Arrays.toString(adSizes) + " contentUrl=" + request.getContentUrl() + " targeting:" + keys);
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (destroyed || listener == null) return;
            Log.i("Ads", "Ad failed to load : " + LoadAdError.ERROR_CODE_NO_FILL + " (" + adUnitId + ")");
            listener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
        });
    }

    /**
     * Empty, unlike the SDK's pause and resume of the ad's processing.
     */
    public void pause() {}

    public void resume() {}

    public void destroy() { destroyed = true; }
}
