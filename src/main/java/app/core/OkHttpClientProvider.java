package app.core;

import android.content.Context;

import app.features.AppInfo;
import app.subscription.AppConfig;

import okhttp3.OkHttpClient;

import sz.d_2;
import sz.e_2;

/**
 * Builds an OkHttpClient from the context, app info and config on every call. Nothing is cached
 * here.
 */
public final class OkHttpClientProvider implements e_2 {

    public static OkHttpClient provide(Context context, AppInfo appInfo, AppConfig appConfig) {
        return d_2.c(NetworkModule.instance.createOkHttpClient(context, appInfo, appConfig));
    }
}
