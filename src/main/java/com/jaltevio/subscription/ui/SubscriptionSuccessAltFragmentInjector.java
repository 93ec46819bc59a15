/*
 * The contract the base class casts its component to before injecting.
 */
package com.jaltevio.subscription.ui;

public interface SubscriptionSuccessAltFragmentInjector {
  void inject(SubscriptionSuccessAltFragment subscriptionSuccessAltFragment);
}
