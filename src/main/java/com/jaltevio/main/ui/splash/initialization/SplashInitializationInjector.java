/*
 * Contract through which the fragment component fills an InitializationFragment's injected members
 * in one call.
 */
package com.jaltevio.main.ui.splash.initialization;

/** Injects {@link InitializationFragment}; implemented by the fragment component (FeatureScreenContracts). */
public interface SplashInitializationInjector {
  void injectInitializationFragment(InitializationFragment initializationFragment);
}
