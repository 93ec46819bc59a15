/*
 * Reports the alternate subscription UI as on, because isEnabled always returns true.
 */
package com.jaltevio.subscription.ui;

public final class SubscriptionAltUiEnabledFlag {
  public static boolean isEnabled() {
    return true;
  }
}
