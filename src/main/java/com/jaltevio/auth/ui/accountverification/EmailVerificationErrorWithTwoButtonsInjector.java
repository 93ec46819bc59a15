package com.jaltevio.auth.ui.accountverification;

/**
 * Injects the members of {@link EmailVerificationErrorWithTwoButtonsFragment}.
 */
public interface EmailVerificationErrorWithTwoButtonsInjector {
  /**
   * Implemented by the object that E() returns; injectIfNeeded casts to this type.
   */
  void injectFragment(EmailVerificationErrorWithTwoButtonsFragment fragment);
}
