/*
 * Stand-in for org.prebid.mobile.api.data.AdUnitFormat (Prebid Mobile SDK).
 */
package org.prebid.mobile.api.data;

public enum AdUnitFormat { BANNER, VIDEO }
