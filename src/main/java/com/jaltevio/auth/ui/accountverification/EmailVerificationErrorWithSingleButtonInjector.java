package com.jaltevio.auth.ui.accountverification;

/**
 * Injects the members of {@link EmailVerificationErrorWithSingleButtonFragment}.
 */
public interface EmailVerificationErrorWithSingleButtonInjector {
  /**
   * Implemented by the object that E() returns; injectIfNeeded casts to this type.
   */
  void injectFragment(EmailVerificationErrorWithSingleButtonFragment fragment);
}
