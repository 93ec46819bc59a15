/*
 * Stand-in for the Taboola Android SDK's TBLPublisherInfo (the SDK is not served): the publisher's
 * name and API key.
 */
package com.taboola.android;

public final class TBLPublisherInfo {
    private final String publisherName;
    private String apiKey;

    public TBLPublisherInfo(String publisherName) {
        this.publisherName = publisherName;
    }

    public TBLPublisherInfo setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }
}
