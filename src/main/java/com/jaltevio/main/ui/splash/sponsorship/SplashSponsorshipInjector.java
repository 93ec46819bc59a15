/*
 * Contract through which the fragment component fills a SponsorshipFragment's injected members in
 * one call.
 */
package com.jaltevio.main.ui.splash.sponsorship;

/** Injects {@link SponsorshipFragment}; implemented by the fragment component (FeatureScreenContracts). */
public interface SplashSponsorshipInjector {
  void injectSponsorshipFragment(SponsorshipFragment sponsorshipFragment);
}
