/*
 * Stand-in for the LoginRadius Android SDK's login Email (the SDK is not served).
 */
package com.loginradius.androidsdk.response.login;

import com.google.gson.annotations.SerializedName;

public class Email {
    @SerializedName("Type")
    public String type;
    @SerializedName("Value")
    public String value;
}
