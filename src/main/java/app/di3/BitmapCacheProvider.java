/*
 * Serves as a Dagger factory whose get() reads the Context and AppConfig from their providers on
 * each call and returns what CoreModule.INSTANCE.provideFlavorStorage builds from them;
 * checkNotNullFromProvides turns a null result into a NullPointerException instead of passing it
 * on.
 */
package app.di3;

import android.content.Context;

import app.subscription.AppConfig;
import tornevel.TaboolaWidgetProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BitmapCacheProvider implements Factory<TaboolaWidgetProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<AppConfig> appConfigProvider;

  public BitmapCacheProvider(Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider) {
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public TaboolaWidgetProvider get() {
    return provideBitmapCache(contextProvider.get(), appConfigProvider.get());
  }

  public static TaboolaWidgetProvider provideBitmapCache(Context context, AppConfig appConfig) {
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideFlavorStorage(context, appConfig));
  }
}
