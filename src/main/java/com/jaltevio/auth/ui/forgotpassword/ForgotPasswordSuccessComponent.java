package com.jaltevio.auth.ui.forgotpassword;

/** Injects the members of {@link ForgotPasswordSuccessFragment}. */
public interface ForgotPasswordSuccessComponent {
  /**
   * Sets the injected fields of the given fragment.
   */
  public void inject(
      ForgotPasswordSuccessFragment forgotPasswordSuccessFragment);
}
