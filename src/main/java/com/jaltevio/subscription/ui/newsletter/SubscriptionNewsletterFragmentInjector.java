/*
 * The contract the newsletter base class casts its component to before injecting.
 */
package com.jaltevio.subscription.ui.newsletter;

public interface SubscriptionNewsletterFragmentInjector {
  void inject(SubscriptionNewsletterFragment subscriptionNewsletterFragment);
}
