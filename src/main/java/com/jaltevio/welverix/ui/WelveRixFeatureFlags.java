/*
 * isEnabled has no inputs or state and returns true on every call.
 */
package com.jaltevio.welverix.ui;

public final class WelveRixFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
