/*
 * isEnabled ignores all state and returns true on every call.
 */
package com.jaltevio.premium.ui;

public final class PremiumFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
