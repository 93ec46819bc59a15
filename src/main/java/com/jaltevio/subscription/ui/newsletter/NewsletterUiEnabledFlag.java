/*
 * Reports the newsletter UI as on, because isEnabled always returns true.
 */
package com.jaltevio.subscription.ui.newsletter;

public final class NewsletterUiEnabledFlag {
  public static boolean isEnabled() {
    return true;
  }
}
