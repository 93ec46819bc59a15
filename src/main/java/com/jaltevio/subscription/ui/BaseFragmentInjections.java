/*
 * Three static setters write an injected ChartConfigProvider, AppConfig and AuthManager into
 * fields of a BaseSubscriptionFragment. Each one only assigns, with no null check and no required
 * order.
 */
package com.jaltevio.subscription.ui;

import auth3.AuthManager;
import app.subscription.AppConfig;
import app.resources.ChartConfigProvider;

public final class BaseFragmentInjections {
  public static void injectFirstDependency(BaseSubscriptionFragment baseSubscriptionFragment,
      ChartConfigProvider daggerInjectedField) {
    // The ChartConfigProvider is stored under animationProvider.
    baseSubscriptionFragment.animationProvider = daggerInjectedField;
  }

  public static void injectSecondDependency(BaseSubscriptionFragment baseSubscriptionFragment,
      AppConfig daggerInjectedField) {
    baseSubscriptionFragment.flavorConfig = daggerInjectedField;
  }

  public static void injectThirdDependency(BaseSubscriptionFragment baseSubscriptionFragment,
      AuthManager daggerInjectedField) {
    baseSubscriptionFragment.loginRepository = daggerInjectedField;
  }
}
