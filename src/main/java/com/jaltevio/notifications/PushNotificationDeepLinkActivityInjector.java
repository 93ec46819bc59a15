/*
 * One member-injection method: given PushNotificationDeepLinkActivity, the component supplies its
 * injected members.
 */
package com.jaltevio.notifications;

/**
 * The activity component's injector for the push deep-link activity (written: the tree names it in
 * HiltPushNotificationActivity, which casts its component to it).
 */
public interface PushNotificationDeepLinkActivityInjector {
  void injectPushNotificationDeepLinkActivity(PushNotificationDeepLinkActivity activity);
}
