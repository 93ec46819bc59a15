/*
 * Two static setters that copy a DeviceLayout and an AppConfig into PuzzleFragment fields, with no
 * checks and in either order.
 */
package com.jaltevio.puzzles.ui;

import app.features.DeviceLayout;
import app.subscription.AppConfig;

public final class PuzzleFragmentInjector {
  public static void injectSource(PuzzleFragment instance, DeviceLayout deviceConfig) {
    instance.deviceConfig = deviceConfig;
  }

  public static void injectCallbacks(PuzzleFragment instance, AppConfig flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }
}
