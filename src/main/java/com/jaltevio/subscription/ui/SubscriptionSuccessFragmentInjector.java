/*
 * Interface the base class casts its component to when injecting.
 */
package com.jaltevio.subscription.ui;

public interface SubscriptionSuccessFragmentInjector {
  void inject(SubscriptionSuccessFragment subscriptionSuccessFragment);
}
