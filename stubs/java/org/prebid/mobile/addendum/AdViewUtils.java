/*
 * Stand-in for org.prebid.mobile.addendum.AdViewUtils (Prebid Mobile SDK, not served). The real
 * one reads the creative size from the Prebid creative's web view; the stand-in's ad views hold
 * no creative, so it reports that no web view was found.
 */
package org.prebid.mobile.addendum;

import android.view.View;

public final class AdViewUtils {
    private AdViewUtils() {}

    public interface PbFindSizeListener {
        void success(int width, int height);

        void failure(PbFindSizeError error);
    }

    public static void findPrebidCreativeSize(View adView, PbFindSizeListener listener) {
        listener.failure(new PbFindSizeError(PbFindSizeError.NO_WEB_VIEW, "No WebView in the ad view"));
    }
}
