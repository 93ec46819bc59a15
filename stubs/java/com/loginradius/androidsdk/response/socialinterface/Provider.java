/*
 * Stand-in for the LoginRadius Android SDK's Provider (the SDK is not served): a social sign-in
 * provider configured for the site.
 */
package com.loginradius.androidsdk.response.socialinterface;

import com.google.gson.annotations.SerializedName;

public class Provider {
    @SerializedName("Name")
    public String name;

    public String getName() {
        return name;
    }
}
