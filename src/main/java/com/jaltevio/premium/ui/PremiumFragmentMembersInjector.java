/*
 * Two static setters that store a DeviceLayout and an AppConfig into the same-named fields of a
 * PremiumFragment.
 */
package com.jaltevio.premium.ui;

import app.subscription.AppConfig;
import app.features.DeviceLayout;

public final class PremiumFragmentMembersInjector {
  public static void injectDeviceLayout(PremiumFragment unsafeCasted, DeviceLayout deviceLayout) {
    unsafeCasted.deviceLayout = deviceLayout;
  }

  public static void injectAppConfig(PremiumFragment unsafeCasted, AppConfig appConfig) {
    unsafeCasted.appConfig = appConfig;
  }
}
