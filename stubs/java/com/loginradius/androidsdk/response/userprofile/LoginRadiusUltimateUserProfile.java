/*
 * Stand-in for the LoginRadius Android SDK's LoginRadiusUltimateUserProfile (the SDK is not
 * served): the account profile as the sign-in server sends it.
 */
package com.loginradius.androidsdk.response.userprofile;

import com.google.gson.annotations.SerializedName;
import com.loginradius.androidsdk.response.userprofile.identity.Identity;

import java.util.List;

public class LoginRadiusUltimateUserProfile {
    @SerializedName("Uid")
    public String uid;
    public List<LoginRadiusEmail> Email;
    public Object HttpsImageUrl;
    @SerializedName("UserName")
    public Object userName;
    @SerializedName("Identities")
    public List<Identity> identities;
    public String Provider;
    @SerializedName("EmailVerified")
    public boolean emailVerified;
}
