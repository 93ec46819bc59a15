/*
 * Static setters, each writing one injected dependency straight into an AuthEntryFragment field,
 * so those fields cannot be private.
 */
package com.jaltevio.auth.ui.base;

import app.content.UserSession;
import app.subscription.AppConfig;
import auth3.SocialLoginService;

/** Sets the injected fields of {@link AuthEntryFragment}. */
public final class AuthEntryFragmentInjector {
  /**
   * Stores the UserSession as given, with no null check.
   */
  public static void injectN(AuthEntryFragment authEntryFragment,
      UserSession configRepository) {
    authEntryFragment.configRepository = configRepository;
  }

  /**
   * Assigns flavorConfig directly; a second call overwrites it.
   */
  public static void injectO(AuthEntryFragment authEntryFragment, AppConfig flavorConfig) {
    authEntryFragment.flavorConfig = flavorConfig;
  }

  /**
   * Stores the SocialLoginService in loginActivityRepository, unchecked.
   */
  public static void injectM(AuthEntryFragment authEntryFragment,
      SocialLoginService loginActivityRepository) {
    authEntryFragment.loginActivityRepository = loginActivityRepository;
  }
}
