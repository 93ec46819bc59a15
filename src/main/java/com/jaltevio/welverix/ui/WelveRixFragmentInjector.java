package com.jaltevio.welverix.ui;

/**
 * Implemented by the component that populates WelveRixFragment's fields.
 */
public interface WelveRixFragmentInjector {
  void injectWelveRixFragment(WelveRixFragment unsafeCasted);
}
