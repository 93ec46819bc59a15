/*
 * Stand-in for org.prebid.mobile.BannerAdUnit (Prebid Mobile SDK, not served). No Prebid server is
 * reachable: fetchDemand answers NO_BIDS on the main thread and adds no targeting, so the Ad
 * Manager request goes out as built.
 */
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.prebid.mobile.api.data.AdUnitFormat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class BannerAdUnit {
    private final String configId;
    private final List<int[]> sizes = new ArrayList<>();
    private BannerParameters parameters;
    private int autoRefreshSeconds;
    private boolean refreshStopped;

    /**
     * The formats argument is ignored here; the SDK requests demand for each format given.
     */
    public BannerAdUnit(String configId, int width, int height, EnumSet<AdUnitFormat> formats) {
        this.configId = configId;
        sizes.add(new int[]{width, height});
    }

    public String getConfigId() { return configId; }

    public void addAdditionalSize(int width, int height) { sizes.add(new int[]{width, height}); }

    public void setBannerParameters(BannerParameters parameters) { this.parameters = parameters; }

    /**
     * Only stored; the SDK refetches demand on this interval.
     */
    public void setAutoRefreshInterval(int seconds) { autoRefreshSeconds = seconds; }

    public void fetchDemand(Object adRequest, OnCompleteListener listener) {
        Log.i("PrebidMobile", "fetchDemand " + configId + " account=" + PrebidMobile.getPrebidServerAccountId() + " -> NO_BIDS");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS));
    }

    public void stopAutoRefresh() { refreshStopped = true; }

    public void resumeAutoRefresh() { refreshStopped = false; }

    public void destroy() { refreshStopped = true; }
}
