/*
 * Stand-in for the LoginRadius Android SDK's login Profile (the SDK is not served): the profile
 * sent with a sign-in.
 */
package com.loginradius.androidsdk.response.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Profile {
    @SerializedName("Uid")
    public String uid;
    @SerializedName("Email")
    public List<Email> email;
    @SerializedName("HttpsImageUrl")
    public Object httpsImageUrl;
    @SerializedName("UserName")
    public Object userName;
    @SerializedName("Identities")
    public java.util.List<com.loginradius.androidsdk.response.userprofile.identity.Identity> identities;
    @SerializedName("Provider")
    public String provider;
    @SerializedName("EmailVerified")
    public boolean emailVerified;
}
