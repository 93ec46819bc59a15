/*
 * Implemented by the fragment component; injectFragment fills the given fragment's injected
 * members.
 */
package com.jaltevio.auth.ui.accountverification;

/**
 * Injects the members of {@link EmailVerificationFragment} (written: its base casts the component to it).
 */
public interface EmailVerificationEntryPoint {
  void injectFragment(EmailVerificationFragment fragment);
}
