/*
 * Stand-in for the LoginRadius Android SDK's LoginRadiusSDK (the SDK is not served): holds the
 * settings Initialize sets and the server the requests go to (apiDomain: the stand-in server unless
 * the system property loginradius.api names another). NativeLogin/WebLogin only hold their flag: social
 * sign-in is not run here.
 */
package com.loginradius.androidsdk.helper;

public class LoginRadiusSDK {
    public static String apiDomain = System.getProperty("loginradius.api", standin.server.StandInServer.baseUrl());
    private static String apiKey;
    private static String siteName;
    private static String verificationUrl;
    private static String resetPasswordUrl;
    private static String callback;

    public static boolean validate() {
        return apiKey != null && !apiKey.isEmpty() && siteName != null && !siteName.isEmpty();
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getVerificationUrl() {
        return verificationUrl;
    }

    public static String getResetPasswordUrl() {
        return resetPasswordUrl;
    }

    public static class Initialize {
        public void setApiKey(String value) {
            apiKey = value;
        }

        public void setSiteName(String value) {
            siteName = value;
        }

        public void setVerificationUrl(String value) {
            verificationUrl = value;
        }

        public void setResetPasswordUrl(String value) {
            resetPasswordUrl = value;
        }

        public void setCallback(String value) {
            callback = value;
        }
    }

    public static class NativeLogin {
        private boolean required;

        public void setRequired(boolean required) {
            this.required = required;
        }
    }

    public static class WebLogin {
        private boolean required;

        public void setRequired(boolean required) {
            this.required = required;
        }
    }
}
