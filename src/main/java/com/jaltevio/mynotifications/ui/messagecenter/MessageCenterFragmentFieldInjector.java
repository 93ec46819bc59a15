/*
 * Two static setters: one writes a DeviceLayout into the fragment's deviceConfig field, the other
 * writes an InAppMessageHandler into its viewModelFactory field. The parameter names differ from
 * the fields they fill.
 */
package com.jaltevio.mynotifications.ui.messagecenter;

import app.features.DeviceLayout;

import app.push2.InAppMessageHandler;

public final class MessageCenterFragmentFieldInjector {
  public static void setMessageCenterHandler(MessageCenterFragment messageCenterFragment,
      DeviceLayout messageCenterHandler) {
    messageCenterFragment.deviceConfig = messageCenterHandler;
  }

  public static void setMessageCenterTracker(MessageCenterFragment messageCenterFragment,
      InAppMessageHandler messageCenterTracker) {
    messageCenterFragment.viewModelFactory = messageCenterTracker;
  }
}
