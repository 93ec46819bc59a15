/*
 * Stand-in for org.prebid.mobile.api.data.InitializationStatus (Prebid Mobile SDK).
 */
package org.prebid.mobile.api.data;

public enum InitializationStatus { SUCCEEDED, SERVER_STATUS_WARNING, FAILED }
