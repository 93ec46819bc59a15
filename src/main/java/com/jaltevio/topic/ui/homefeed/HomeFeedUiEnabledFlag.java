/*
 * Reports the home feed UI as on, because isEnabled always returns true.
 */
package com.jaltevio.topic.ui.homefeed;

public final class HomeFeedUiEnabledFlag {
  public static boolean isEnabled() {
    return true;
  }
}
