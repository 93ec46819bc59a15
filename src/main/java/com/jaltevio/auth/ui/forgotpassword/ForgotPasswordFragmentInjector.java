package com.jaltevio.auth.ui.forgotpassword;

import app.subscription.AppConfig;

/** Sets the injected fields of {@link ForgotPasswordFragment}. */
public final class ForgotPasswordFragmentInjector {
  /**
   * Copies the given value into flavorConfig, the only field set here.
   */
  public static void injectG(ForgotPasswordFragment forgotPasswordFragment,
      AppConfig flavorConfig) {
    forgotPasswordFragment.flavorConfig = flavorConfig;
  }
}
