/*
 * Stand-in for the LoginRadius Android SDK's QueryParams (the SDK is not served): the query
 * values a request sends.
 */
package com.loginradius.androidsdk.resource;

public class QueryParams {
    public String access_token;
    public String username;
    public String verificationtoken;
    public String email;
}
