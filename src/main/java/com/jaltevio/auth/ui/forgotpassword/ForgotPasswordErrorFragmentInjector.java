/*
 * Writes the injected AppConfig into ForgotPasswordErrorFragment's flavorConfig through one static
 * setter.
 */
package com.jaltevio.auth.ui.forgotpassword;

import app.subscription.AppConfig;

/** Sets the injected fields of {@link ForgotPasswordErrorFragment}. */
public final class ForgotPasswordErrorFragmentInjector {
  /**
   * Assigns directly with no null check; a later call replaces the earlier value.
   */
  public static void injectG(ForgotPasswordErrorFragment forgotPasswordErrorFragment,
      AppConfig flavorConfig) {
    forgotPasswordErrorFragment.flavorConfig = flavorConfig;
  }
}
