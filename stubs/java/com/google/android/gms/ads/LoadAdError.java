/*
 * Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK): the error a failed
 * ad load reports. Here every load ends with ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

/**
 * Carries no ResponseInfo, which the SDK's LoadAdError has.
 */
public final class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
