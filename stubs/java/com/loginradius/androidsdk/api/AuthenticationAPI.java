/*
 * Stand-in for the LoginRadius Android SDK's AuthenticationAPI (the SDK is not served): each call
 * sends the identity REST request to LoginRadiusSDK.apiDomain on a background thread and reports
 * to the handler. A failure carries the server's error JSON as its message, as the SDK does; a
 * network failure carries the IOException as its cause.
 */
package com.loginradius.androidsdk.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loginradius.androidsdk.handler.AsyncHandler;
import com.loginradius.androidsdk.helper.LoginRadiusSDK;
import com.loginradius.androidsdk.resource.QueryParams;
import com.loginradius.androidsdk.response.login.LoginData;
import com.loginradius.androidsdk.response.socialinterface.Provider;
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class AuthenticationAPI {
    private static final Gson GSON = new Gson();

    public void readAllUserProfile(QueryParams params, AsyncHandler<LoginRadiusUltimateUserProfile> handler) {
        send("GET", "/identity/v2/auth/account", params, null, LoginRadiusUltimateUserProfile.class, handler);
    }

    public void login(QueryParams params, JsonObject body, AsyncHandler<LoginData> handler) {
        send("POST", "/identity/v2/auth/login", params, body, LoginData.class, handler);
    }

    public void register(QueryParams params, JsonObject body, AsyncHandler<JsonObject> handler) {
        send("POST", "/identity/v2/auth/register", params, body, JsonObject.class, handler);
    }

    public void resendEmailVerification(QueryParams params, JsonObject body, AsyncHandler<JsonObject> handler) {
        send("PUT", "/identity/v2/auth/register", params, body, JsonObject.class, handler);
    }

    public void verifyEmail(QueryParams params, AsyncHandler<LoginData> handler) {
        send("GET", "/identity/v2/auth/email", params, null, LoginData.class, handler);
    }

    public void checkEmail(QueryParams params, AsyncHandler<JsonObject> handler) {
        send("GET", "/identity/v2/auth/email", params, null, JsonObject.class, handler);
    }

    public void checkUsername(QueryParams params, AsyncHandler<JsonObject> handler) {
        send("GET", "/identity/v2/auth/username", params, null, JsonObject.class, handler);
    }

    public void updateProfile(QueryParams params, JsonObject body, AsyncHandler<JsonObject> handler) {
        send("PUT", "/identity/v2/auth/account", params, body, JsonObject.class, handler);
    }

    public void deleteAccount(QueryParams params, AsyncHandler<JsonObject> handler) {
        send("DELETE", "/identity/v2/auth/account", params, null, JsonObject.class, handler);
    }

    public void forgotPassword(QueryParams params, JsonObject body, AsyncHandler<JsonObject> handler) {
        send("POST", "/identity/v2/auth/password", params, body, JsonObject.class, handler);
    }

    public void resetPassword(QueryParams params, JsonObject body, AsyncHandler<JsonObject> handler) {
        send("PUT", "/identity/v2/auth/password/reset", params, body, JsonObject.class, handler);
    }

    public void invalidateAccessToken(QueryParams params, AsyncHandler<Object> handler) {
        send("GET", "/identity/v2/auth/access_token/invalidate", params, null, Object.class, handler);
    }

    public void getSocialProviders(AsyncHandler<List<Provider>> handler) {
        send("GET", "/identity/v2/auth/providers", new QueryParams(), null, new TypeToken<List<Provider>>() {}.getType(), handler);
    }

    private <T> void send(String method, String path, QueryParams params, JsonObject body, Type type, AsyncHandler<T> handler) {
        Thread thread = new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                StringBuilder url = new StringBuilder(LoginRadiusSDK.apiDomain).append(path).append("?apikey=").append(encode(LoginRadiusSDK.getApiKey()));
                if (params.username != null) url.append("&username=").append(encode(params.username));
                if (params.email != null) url.append("&email=").append(encode(params.email));
                if (params.verificationtoken != null) url.append("&verificationtoken=").append(encode(params.verificationtoken));
                if (LoginRadiusSDK.getVerificationUrl() != null) url.append("&verificationurl=").append(encode(LoginRadiusSDK.getVerificationUrl()));
                if (LoginRadiusSDK.getResetPasswordUrl() != null) url.append("&resetpasswordurl=").append(encode(LoginRadiusSDK.getResetPasswordUrl()));
                connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                connection.setRequestMethod(method);
                if (params.access_token != null) connection.setRequestProperty("Authorization", "Bearer " + params.access_token);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (status < 400) {
                    T data = GSON.fromJson(text, type);
                    handler.onSuccess(data);
                } else {
                    handler.onFailure(new Exception(text), String.valueOf(status));
                }
            } catch (IOException e) {
                handler.onFailure(new Exception("network error", e), "");
            } finally {
                if (connection != null) connection.disconnect();
            }
        }, "loginradius-request");
        thread.start();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
