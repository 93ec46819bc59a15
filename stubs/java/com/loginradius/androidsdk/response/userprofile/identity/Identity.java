/*
 * Stand-in for the LoginRadius Android SDK's Identity (the SDK is not served): a linked sign-in
 * provider of a profile.
 */
package com.loginradius.androidsdk.response.userprofile.identity;

import com.google.gson.annotations.SerializedName;

public class Identity {
    @SerializedName("Provider")
    public String provider;

    public String getProvider() {
        return provider;
    }
}
