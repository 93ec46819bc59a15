package com.jaltevio.auth.ui.base;

import app.subscription.AppConfig;

/** Sets the injected fields of {@link AuthContainerFragment}. */
public final class AuthContainerFragmentInjector {
  /**
   * Copies the given value into navigator.
   */
  public static void injectF(AuthContainerFragment authContainerFragment, AppConfig navigator) {
    authContainerFragment.navigator = navigator;
  }
}
