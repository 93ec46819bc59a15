/*
 * Dagger factory for the OkHttpClient. get reads a Context, an AppInfo and an AppConfig from the
 * three injected providers, in that order, and passes them to the static provide, which builds the
 * client through NetworkModule.INSTANCE.createOkHttpClient.
 */
package app.core;

import android.content.Context;

import app.features.AppInfo;
import app.subscription.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {
    private final Provider<Context> contextProvider;

    private final Provider<AppInfo> appInfoProvider;

    private final Provider<AppConfig> appConfigProvider;

    public OkHttpClientProvider(Provider<Context> contextProvider, Provider<AppInfo> appInfoProvider,
        Provider<AppConfig> appConfigProvider) {
        this.contextProvider = contextProvider;
        this.appInfoProvider = appInfoProvider;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public OkHttpClient get() {
        return provide(contextProvider.get(), appInfoProvider.get(), appConfigProvider.get());
    }

    public static OkHttpClient provide(Context context, AppInfo appInfo, AppConfig appConfig) {
        // checkNotNullFromProvides throws if the module returns null, so callers of provide never
        // receive a null client.
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createOkHttpClient(context, appInfo, appConfig));
    }
}
