/*
 * Type that HiltPremiumFragment casts its component to before injecting a PremiumFragment.
 */
package com.jaltevio.premium.ui;

public interface PremiumFragmentInjector {
  void injectPremiumFragment(PremiumFragment unsafeCasted);
}
