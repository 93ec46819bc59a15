/*
 * A fixed flag: isEnabled() takes no input and always returns true.
 */
package com.jaltevio.auth.ui.base;

public final class AlwaysEnabledFlag {
  public static boolean isEnabled() {
    return true;
  }
}
