/*
 * Stores the given InAppMessageHandler in the fragment's notificationsManager field; this is the
 * fragment's only field set here.
 */
package com.jaltevio.mynotifications.ui.mynotifications;

import app.push2.InAppMessageHandler;

public final class MyNotificationsFragmentFieldInjector {
  public static void setMyNotificationsReporter(
      MyNotificationsFragment myNotificationsFragment, InAppMessageHandler myNotificationsReporter) {
    myNotificationsFragment.notificationsManager = myNotificationsReporter;
  }
}
