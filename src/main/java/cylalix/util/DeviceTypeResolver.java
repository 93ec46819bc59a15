/*
 * Classifies the device from the system UI mode. initialize must run first with a non-null
 * context; until then getDeviceType always answers OTHER.
 */
package cylalix.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import cylalix.model.DeviceType;

public final class DeviceTypeResolver {
    private static UiModeManager uiModeManager;

    /**
     * A null context is ignored and leaves any earlier manager in place.
     */
    public static void initialize(Context context) {
        if (context != null) {
            uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        }
    }

    /**
     * Traced cases: normal mode gives MOBILE, television mode gives CTV, and any other mode, such
     * as a car or watch mode, gives OTHER.
     */
    public static DeviceType getDeviceType() {
        if (uiModeManager != null) {
            int currentModeType = uiModeManager.getCurrentModeType();
            if (currentModeType != Configuration.UI_MODE_TYPE_NORMAL) {
                if (currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
                    return DeviceType.OTHER;
                } else {
                    return DeviceType.CTV;
                }
            } else {
                return DeviceType.MOBILE;
            }
        } else {
            return DeviceType.OTHER;
        }
    }
}
