/*
 * Stand-in for org.prebid.mobile.TargetingParams (Prebid Mobile SDK, not served): keeps the
 * global targeting and consent values the app sets (a consent string is logged).
 */
package org.prebid.mobile;

public final class TargetingParams {
    private static String bundleName;
    private static String storeUrl;
    private static String domain;
    private static String omidPartnerName;
    private static String omidPartnerVersion;
    private static boolean sendSharedId;
    private static Boolean subjectToGdpr;
    private static String gdprConsentString;
    private static String userId;

    private TargetingParams() {}

    public static void setBundleName(String value) { bundleName = value; }

    public static void setStoreUrl(String value) { storeUrl = value; }

    public static void setDomain(String value) { domain = value; }

    public static String getDomain() { return domain; }

    public static void setOmidPartnerName(String value) { omidPartnerName = value; }

    public static void setOmidPartnerVersion(String value) { omidPartnerVersion = value; }

    public static void setSendSharedId(boolean value) { sendSharedId = value; }

    public static void setSubjectToGDPR(Boolean value) { subjectToGdpr = value; }

    /**
     * Only the value set here, otherwise null; the SDK also falls back to IAB TCF values stored on
     * the device.
     */
    public static Boolean isSubjectToGDPR() { return subjectToGdpr; }

    public static void setGDPRConsentString(String value) {
        gdprConsentString = value;
        android.util.Log.i("PrebidMobile", "GDPR consent string " + value + " (subject to GDPR: " + subjectToGdpr + ")");
    }

    public static String getGDPRConsentString() { return gdprConsentString; }

    public static void setUserId(String value) { userId = value; }

    public static String getUserId() { return userId; }
}
