/*
 * Stores an activity lifecycle callback into the given instance's lifecycleAnalytics field,
 * overwriting any earlier value.
 */
package app.resources;

import android.app.Application;

public final class LifecycleCallbackBinder {
    public static void attachLifecycleCallbacks(
            AnalyticsActivity instance,
            Application.ActivityLifecycleCallbacks callback) {

        // A null instance makes this assignment throw NullPointerException, while a null callback
        // is stored as given.
        instance.lifecycleAnalytics = callback;
    }
}
