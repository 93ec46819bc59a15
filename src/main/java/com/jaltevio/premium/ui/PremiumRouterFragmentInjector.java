/*
 * Type HiltPremiumRouterFragment casts its component to when injecting a PremiumRouterFragment.
 */
package com.jaltevio.premium.ui;

public interface PremiumRouterFragmentInjector {
  void injectPremiumRouterFragment(PremiumRouterFragment unsafeCasted);
}
