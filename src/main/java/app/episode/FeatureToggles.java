/*
 * Holds a hard-coded flag: isEnabled takes no input and always returns true.
 */
package app.episode;

public final class FeatureToggles {

  public static boolean isEnabled() {
    return true;
  }
}
