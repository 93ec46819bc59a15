/*
 * Contract through which the activity component fills a MainActivity's injected members.
 */
package com.jaltevio.main.ui.main;

/** Injects {@link MainActivity}; implemented by the activity component (AppUiContracts). */
public interface MainInjector {
  void injectMainActivity(MainActivity mainActivity);
}
