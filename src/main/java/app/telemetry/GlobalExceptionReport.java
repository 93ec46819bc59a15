/*
 * Serializes one exception report to JSON. Package name, SDK version and timestamp go in as given,
 * while the exception text, device id and stack trace pass through StringSanitizer first.
 */
package app.telemetry;

import com.taboola.android.utils.StringSanitizer;
import com.taboola.android.utils.TBLLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalExceptionReport extends BaseReport {
    private static final String TAG = "a";

    private final String packageName;
    private final String exception;
    private final String stackTrace;
    private final String deviceId;

    public GlobalExceptionReport(String packageName, String exception, String sdkVersion, String timestamp,
                                 String deviceId, String stackTrace) {
        super(sdkVersion, timestamp);
        this.packageName = packageName;
        this.exception = exception;
        this.deviceId = deviceId;
        this.stackTrace = stackTrace;
    }

    public JSONObject getJsonBody() {
        // Filled in place, so if a put throws, the keys written before it stay in the returned
        // object.
        JSONObject jsonBody = new JSONObject();
        try {
            // org.json's put drops a key whose value is null, so a null package name leaves the
            // key absent.
            jsonBody.put("packageName", packageName);
            jsonBody.put("exception", StringSanitizer.sanitize(exception));
            jsonBody.put("sdk_version", sdkVersion);
            jsonBody.put("timestamp", timestamp);
            jsonBody.put("deviceId", StringSanitizer.sanitize(deviceId));
            jsonBody.put("stackTrace", StringSanitizer.sanitize(stackTrace));
        } catch (JSONException e) {
            TBLLogger.e(TAG,
                    "GlobalExceptionReport | getJsonBody | Failed to extract Json from object.");
        }
        return jsonBody;
    }
}
