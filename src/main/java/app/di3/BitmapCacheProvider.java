package app.di3;

import android.content.Context;

import app.subscription.AppConfig;
import tornevel.TaboolaWidgetProvider;

import sz.d_2;
import sz.e_2;

public final class BitmapCacheProvider implements e_2 {

  /**
   * Returns a TaboolaWidgetProvider built by provideFlavorStorage from the context and app config.
   */
  public static TaboolaWidgetProvider provideBitmapCache(Context context, AppConfig appConfig) {
    return d_2.c(CoreModule.INSTANCE.provideFlavorStorage(context, appConfig));
  }
}
