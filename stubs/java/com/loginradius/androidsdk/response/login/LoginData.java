/*
 * Stand-in for the LoginRadius Android SDK's LoginData (the SDK is not served): tokens and the
 * profile sent with a sign-in or a verified e-mail.
 */
package com.loginradius.androidsdk.response.login;

import com.google.gson.annotations.SerializedName;

public class LoginData {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("Profile")
    public Profile profile;
}
