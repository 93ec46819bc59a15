/*
 * Contract through which the activity component fills an ExternalLinkActivity's injected members
 * in one call.
 */
package com.jaltevio.main.ui.external;

/** Injects {@link ExternalLinkActivity}; implemented by the activity component (AppUiContracts). */
public interface ExternalInjector {
  void injectExternalLinkActivity(ExternalLinkActivity externalLinkActivity);
}
