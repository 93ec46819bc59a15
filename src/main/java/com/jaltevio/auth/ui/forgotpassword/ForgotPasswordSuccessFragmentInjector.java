/*
 * Writes the injected AppConfig into ForgotPasswordSuccessFragment's flavorConfig through one
 * static setter.
 */
package com.jaltevio.auth.ui.forgotpassword;

import app.subscription.AppConfig;

/** Sets the injected fields of {@link ForgotPasswordSuccessFragment}. */
public final class ForgotPasswordSuccessFragmentInjector {
  /**
   * Plain assignment with no null check; calling again replaces the stored config.
   */
  public static void injectG(ForgotPasswordSuccessFragment forgotPasswordSuccessFragment,
      AppConfig flavorConfig) {
    forgotPasswordSuccessFragment.flavorConfig = flavorConfig;
  }
}
