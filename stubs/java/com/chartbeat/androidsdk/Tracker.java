/*
 * Stand-in for com.chartbeat.androidsdk.Tracker (Chartbeat Android SDK; not served). Keeps the
 * current view, its authors and sections and the user type, and logs each call; nothing is sent.
 */
package com.chartbeat.androidsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Tracker {
    private static final String TAG = "Chartbeat";
    private static String viewId;
    private static String viewTitle;
    private static List<String> authors = new ArrayList<>();
    private static List<String> sections = new ArrayList<>();
    private static String userType = "anonymous";

    private Tracker() {}

    public static synchronized void trackView(Context context, String id, String title) {
        viewId = id;
        viewTitle = title;
        // Chartbeat's SDK reports a tracked view to its servers; this stub only keeps the id and
        // title (the id for getViewId) and writes them to the log.
        Log.i(TAG, "trackView " + id + " \"" + title + "\" authors=" + authors + " sections=" + sections + " user=" + userType);
    }

    public static synchronized void userLeftView(String id) {
        if (id != null && id.equals(viewId)) viewId = null;
        Log.i(TAG, "userLeftView " + id);
    }

    public static synchronized void setAuthors(List<String> value) { authors = new ArrayList<>(value); }

    public static synchronized void setSections(List<String> value) { sections = new ArrayList<>(value); }

    public static synchronized void setUserAnonymous() { userType = "anonymous"; }

    public static synchronized void setUserLoggedIn() { userType = "logged_in"; }

    public static synchronized void setUserPaid() { userType = "paid"; }

    public static synchronized void userInteracted() { Log.i(TAG, "userInteracted " + viewId); }

    public static synchronized String getViewId() { return viewId; }

    public static synchronized String getUserType() { return userType; }
}
