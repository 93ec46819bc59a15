package com.jaltevio.main.ui.splash;

/** Injects {@link SplashActivity}; implemented by the activity component (AppUiContracts). */
public interface SplashInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
