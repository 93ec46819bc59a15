/*
 * A fixed flag whose isEnabled() always returns true, with no inputs.
 */
package com.jaltevio.auth.ui.deleteaccount;

public final class AlwaysEnabledDeleteAccountFlag {
  public static boolean isEnabled() {
    return true;
  }
}
