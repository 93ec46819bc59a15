package com.jaltevio.auth.ui.accountverification;

/**
 * Injects the members of {@link EmailVerificationAccountCreatedFragment}.
 */
public interface EmailVerificationAccountCreatedEntryPoint {
  /**
   * Implemented by the object that E() returns; injectIfNeeded casts to this type.
   */
  void injectFragment(EmailVerificationAccountCreatedFragment fragment);
}
