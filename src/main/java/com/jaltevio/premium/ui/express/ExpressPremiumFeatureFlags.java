/*
 * A fixed switch: isEnabled returns true and reads no state or configuration.
 */
package com.jaltevio.premium.ui.express;

public final class ExpressPremiumFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
