/*
 * A fixed switch: isEnabled returns true without reading any state.
 */
package com.jaltevio.savedarticles.ui;

public final class SavedArticlesFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
