/*
 * Stores the AppConfig in PremiumRouterFragment's flavorConfig field, overwriting any earlier
 * value.
 */
package com.jaltevio.premium.ui;

import app.subscription.AppConfig;

public final class PremiumRouterFragmentMembersInjector {
  public static void injectAppConfig(PremiumRouterFragment unsafeCasted, AppConfig appConfig) {
    unsafeCasted.flavorConfig = appConfig;
  }
}
