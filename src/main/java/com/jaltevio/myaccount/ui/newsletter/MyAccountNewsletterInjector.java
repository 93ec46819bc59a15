/*
 * BaseNewsletterFragment casts its component to this to inject NewsletterFragment.
 */
package com.jaltevio.myaccount.ui.newsletter;

/** The fragment component's injector for {@link NewsletterFragment}. */
public interface MyAccountNewsletterInjector {
  void injectNewsletterFragment(NewsletterFragment fragment);
}
