/*
 * Implemented by the fragment component; MyNotificationsFragmentBase casts to it to inject fields.
 */
package com.jaltevio.mynotifications.ui.mynotifications;

public interface MyNotificationsFragmentInjector {
  void injectMyNotificationsFragment(MyNotificationsFragment fragment);
}
