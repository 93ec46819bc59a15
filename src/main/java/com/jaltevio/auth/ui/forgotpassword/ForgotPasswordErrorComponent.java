package com.jaltevio.auth.ui.forgotpassword;

/** Injects the members of {@link ForgotPasswordErrorFragment}. */
public interface ForgotPasswordErrorComponent {
  /**
   * Sets the injected fields of the given fragment.
   */
  public void inject(
      ForgotPasswordErrorFragment forgotPasswordErrorFragment);
}
