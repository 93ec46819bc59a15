/*
 * Stand-in for the Taboola Android SDK's TBLClassicPage (the SDK is not served): a page's extra
 * properties and the units built for its placements.
 */
package com.taboola.android;

import android.content.Context;

import com.taboola.android.listeners.TBLClassicListener;

import java.util.HashMap;
import java.util.Map;

public final class TBLClassicPage {
    private final String pageUrl;
    private final String pageType;
    private final Map<String, String> extraProperties = new HashMap<>();

    TBLClassicPage(String pageUrl, String pageType) {
        this.pageUrl = pageUrl;
        this.pageType = pageType;
    }

    public TBLClassicPage setPageExtraProperties(HashMap<String, String> properties) {
        extraProperties.putAll(properties);
        return this;
    }

    /**
     * Ignores mode and placementType, which the SDK uses to choose the unit's layout and kind.
     */
    public TBLClassicUnit build(Context context, String placement, String mode, int placementType,
            TBLClassicListener listener) {
        return new TBLClassicUnit(context, placement, listener);
    }
}
