package com.jaltevio.auth.ui.accountverification;

/**
 * Injects the members of {@link EmailVerificationInitialFragment}.
 */
public interface EmailVerificationInitialInjector {
  /**
   * Implemented by the object that E() returns; injectIfNeeded casts to this type.
   */
  void injectFragment(EmailVerificationInitialFragment fragment);
}
