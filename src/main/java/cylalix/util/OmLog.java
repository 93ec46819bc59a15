/*
 * Writes informational and error messages to the Android log under a fixed tag, gated by
 * OmidSettings.enabled.
 */
package cylalix.util;

import android.text.TextUtils;
import android.util.Log;

import cylalix.core.OmidSettings;

public final class OmLog {
    public static void logInfo(String description) {
        if (OmidSettings.enabled && !TextUtils.isEmpty(description)) {
            Log.i("OMIDLIB", description);
        }
    }

    public static void logError(String description, Exception e) {
        // Because && binds tighter than ||, a non-null exception is logged even when logging is
        // disabled or the description is empty.
        if (OmidSettings.enabled && !TextUtils.isEmpty(description) || e != null) {
            Log.e("OMIDLIB", description, e);
        }
    }
}
