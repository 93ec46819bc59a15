/*
 * Stand-in for org.prebid.mobile.BannerParameters (Prebid Mobile SDK).
 */
package org.prebid.mobile;

import java.util.List;

public class BannerParameters {
    private List<Signals.Api> api;

    public void setApi(List<Signals.Api> api) { this.api = api; }

    public List<Signals.Api> getApi() { return api; }
}
