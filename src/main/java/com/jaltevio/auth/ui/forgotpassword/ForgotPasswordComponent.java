package com.jaltevio.auth.ui.forgotpassword;

/** Injects the members of {@link ForgotPasswordFragment}. */
public interface ForgotPasswordComponent {
  /**
   * Sets the injected fields of the given fragment.
   */
  public void inject(ForgotPasswordFragment forgotPasswordFragment);
}
