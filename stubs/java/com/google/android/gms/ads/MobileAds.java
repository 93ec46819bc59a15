/*
 * Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): only the version
 * query the app makes.
 */
package com.google.android.gms.ads;

public final class MobileAds {
    private MobileAds() {}

    /**
     * Always 0.0.0, where the SDK gives its own version.
     */
    public static VersionInfo getVersion() {
        return new VersionInfo(0, 0, 0);
    }
}
