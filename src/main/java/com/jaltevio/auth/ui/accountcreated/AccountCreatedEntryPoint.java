/*
 * The fragment component implements this; injectFragment sets the given fragment's injected
 * fields.
 */
package com.jaltevio.auth.ui.accountcreated;

/** The fragment component's injector for {@link AccountCreatedFragment}. */
public interface AccountCreatedEntryPoint {
  void injectFragment(AccountCreatedFragment accountCreatedFragment);
}
