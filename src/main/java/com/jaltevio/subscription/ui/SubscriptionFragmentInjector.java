/*
 * The contract the base class casts its component to before calling inject.
 */
package com.jaltevio.subscription.ui;

public interface SubscriptionFragmentInjector {
  void inject(SubscriptionFragment subscriptionFragment);
}
