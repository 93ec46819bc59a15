/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): ad lifecycle
 * callbacks, all empty by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError adError) {}

    public void onAdImpression() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}
}
