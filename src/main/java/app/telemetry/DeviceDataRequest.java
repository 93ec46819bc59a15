/*
 * Builds the JSON body of a mobileInit event from the publisher id, api key, advertising id, a
 * fresh UTC timestamp, SDK details, flags and api params from the native config, and the config
 * manager's config. The constructor only stores these collaborators and prepares the date format.
 * getJsonBody reads them on each call, so its output reflects their state at call time.
 */
package app.telemetry;

import android.content.Context;
import android.text.TextUtils;

import app.configstore.ConfigManager;

import com.taboola.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.taboola.android.tblnative.NativeGlobalConfig;
import com.taboola.android.utils.TBLLogger;
import com.taboola.android.utils.TBLSdkDetailsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDataRequest extends BaseReport {
    private final String TAG = DeviceDataRequest.class.getSimpleName();

    private final String publisherId;

    private final String apiKey;

    private SimpleDateFormat dateFormat;

    private final TBLAdvertisingIdInfo advertisingInfo;

    private final Context context;

    private final NativeGlobalConfig nativeConfig;

    private final ConfigManager taboolaConfig;

    public DeviceDataRequest(String sdkVersion, String timestamp, String publisherId, String apiKey,
                             TBLAdvertisingIdInfo advertisingInfo, Context context, NativeGlobalConfig nativeConfig,
                             ConfigManager taboolaConfig) {
        super(sdkVersion, timestamp);
        this.publisherId = publisherId;
        this.apiKey = apiKey;
        this.advertisingInfo = advertisingInfo;
        this.context = context;
        this.nativeConfig = nativeConfig;
        this.taboolaConfig = taboolaConfig;

        initDateFormat();
    }

    private void initDateFormat() {
        // The pattern ends in a literal Z rather than a zone field, so the formatter is pinned to
        // UTC to make the printed time match that suffix.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public JSONObject getJsonBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            // Guard only; the constructor has already set the format, but the field is not final.
            if (dateFormat == null) {
                initDateFormat();
            }
            // This local timestamp shadows the inherited field, so the string passed to the
            // constructor is never sent; each call stamps the current time.
            String timestamp = dateFormat.format(new Date());
            String advertisingId = advertisingInfo.getAdvertisingId();

            json.put("additional_data", TBLSdkDetailsHelper.createSdkDetailsJSON(context,
                    null, "Taboola Android SDK - API", nativeConfig.getSdkDetailsExtra(), null));
            // TextUtils.isEmpty covers both null and empty ids, sending undefined in either case.
            json.put("device", TextUtils.isEmpty(advertisingId) ? "undefined" : advertisingId);
            json.put("PublisherId", publisherId);
            json.put("apiKey", apiKey);
            json.put("timestamp", timestamp);
            json.put("event", "mobileInit");
            json.put("mShouldAllowNonOrganicClickOverride", nativeConfig.shouldAllowNonOrganicClickOverride());
            json.put("mIsEnabledRawDataResponse", nativeConfig.isEnabledRawDataResponse());
            json.put("mIsEnabledFullRawDataResponse", nativeConfig.isEnabledFullRawDataResponse());
            json.put("mUseHttp", nativeConfig.useHttp());
            Map<String, String> paramsMap = nativeConfig.getApiParams();
            // With no params map, the mApiParams key is left out entirely rather than sent as
            // null.
            if (paramsMap != null) {
                json.put("mApiParams", new JSONObject(paramsMap));
            }
            json.put("taboolaConfig", taboolaConfig.getConfig());

            // Swapped in only after every put succeeds, so a JSONException returns an empty
            // object, never a half-filled one.
            jsonBody = json;
        } catch (JSONException e) {
            TBLLogger.e(TAG, "TBLKibanaDeviceDataRequest | getJsonBody | Failed to extract Json from object.");
        }
        return jsonBody;
    }
}
