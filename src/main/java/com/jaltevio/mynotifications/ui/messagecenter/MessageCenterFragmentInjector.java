/*
 * Implemented by the fragment component; MessageCenterFragmentBase casts to it to inject fields.
 */
package com.jaltevio.mynotifications.ui.messagecenter;

public interface MessageCenterFragmentInjector {
  void injectMessageCenterFragment(MessageCenterFragment fragment);
}
