/*
 * Two static setters store a PaywallTracker into analyticsTracker and an AppConfig into
 * flavorConfig on a SubscriptionFragment. Each is a plain assignment, so their order does not
 * matter.
 */
package com.jaltevio.subscription.ui;

import app.analytics3.PaywallTracker;
import app.subscription.AppConfig;

public final class SubscriptionFragmentInjections {
  public static void injectFirstDependency(SubscriptionFragment subscriptionFragment,
      PaywallTracker daggerInjectedField) {
    subscriptionFragment.analyticsTracker = daggerInjectedField;
  }

  public static void injectSecondDependency(SubscriptionFragment subscriptionFragment,
      AppConfig daggerInjectedField) {
    subscriptionFragment.flavorConfig = daggerInjectedField;
  }
}
