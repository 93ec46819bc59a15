/*
 * Stand-in for the LoginRadius Android SDK's LoginUtil (the SDK is not served): keeps the access
 * token in the SDK's preferences file and signs out at the sign-in server.
 */
package com.loginradius.androidsdk.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.loginradius.androidsdk.api.AuthenticationAPI;
import com.loginradius.androidsdk.handler.AsyncHandler;

public class LoginUtil {
    public static final String PREFERENCE_FILE = "com.loginradius.loginradiusraas.PREFERENCE_FILE_KEY";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public interface LogoutListener {
        void onLogout(boolean success, Throwable error, String errorcode);
    }

    private final SharedPreferences preferences;

    public LoginUtil(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return !getAccessToken().isEmpty();
    }

    public String getAccessToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setLogin(String accessToken) {
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).commit();
    }

    /** Invalidates the token at the server, forgets it here, then tells the listener. */
    public void logout(String accessToken, LogoutListener listener) {
        QueryParams params = new QueryParams();
        params.access_token = accessToken;
        new AuthenticationAPI().invalidateAccessToken(params, new AsyncHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                preferences.edit().remove(KEY_ACCESS_TOKEN).commit();
                listener.onLogout(true, null, null);
            }

            @Override
            public void onFailure(Throwable error, String errorcode) {
                preferences.edit().remove(KEY_ACCESS_TOKEN).commit();
                listener.onLogout(false, error, errorcode);
            }
        });
    }
}
