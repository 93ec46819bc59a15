/*
 * A fixed toggle whose isEnabled() always returns true, whatever the caller's state.
 */
package com.jaltevio.auth.ui.base;

public final class AlwaysEnabledToggle {
  public static boolean isEnabled() {
    return true;
  }
}
