/*
 * Stand-in for org.prebid.mobile.PrebidMobile (Prebid Mobile SDK, not served): keeps the global
 * settings the app makes; initialization reports SUCCEEDED without contacting any server.
 */
package org.prebid.mobile;

import android.content.Context;
import android.util.Log;

import org.prebid.mobile.api.data.InitializationStatus;
import org.prebid.mobile.rendering.listeners.SdkInitializationListener;

public final class PrebidMobile {
    public enum LogLevel { NONE, DEBUG, WARN, ERROR }

    private static String accountId = "";
    private static String statusEndpoint;
    private static String serverUrl;
    private static String gmaVersion;
    private static int timeoutMillis = 2000;
    private static boolean shareGeoLocation;
    private static boolean pbsDebug;
    private static LogLevel logLevel = LogLevel.NONE;
    private static boolean initialized;

    private PrebidMobile() {}

    public static void setPrebidServerAccountId(String id) { accountId = id; }

    public static String getPrebidServerAccountId() { return accountId; }

    public static void setCustomStatusEndpoint(String url) { statusEndpoint = url; }

    public static void initializeSdk(Context context, String prebidServerUrl, SdkInitializationListener listener) {
        serverUrl = prebidServerUrl;
        initialized = true;
        Log.i("PrebidMobile", "initializeSdk " + prebidServerUrl + " account=" + accountId + " timeout=" + timeoutMillis);
        if (listener != null) listener.onInitializationComplete(InitializationStatus.SUCCEEDED);
    }

    /**
     * Only stored here; the SDK checks this version against the ones it supports.
     */
    public static void checkGoogleMobileAdsCompatibility(String version) { gmaVersion = version; }

    public static void setTimeoutMillis(int millis) { timeoutMillis = millis; }

    public static int getTimeoutMillis() { return timeoutMillis; }

    public static void setShareGeoLocation(boolean share) { shareGeoLocation = share; }

    public static void setPbsDebug(boolean debug) { pbsDebug = debug; }

    /**
     * Only stored; this stub logs at any level, unlike the SDK, which filters its logs by it.
     */
    public static void setLogLevel(LogLevel level) { logLevel = level; }

    public static boolean isSdkInitialized() { return initialized; }
}
