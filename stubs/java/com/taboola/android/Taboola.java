/*
 * Stand-in for the Taboola Android SDK's Taboola entry point (the SDK is not served): init takes the
 * publisher's info, getClassicPage starts a page of classic (widget/feed) units for a page URL.
 */
package com.taboola.android;

public final class Taboola {
    private static TBLPublisherInfo publisherInfo;

    private Taboola() {
    }

    public static void init(TBLPublisherInfo info) {
        publisherInfo = info;
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage(pageUrl, pageType);
    }
}
