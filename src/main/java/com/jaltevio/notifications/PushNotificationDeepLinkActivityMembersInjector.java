/*
 * Static setters that each assign one injected value to a PushNotificationDeepLinkActivity field,
 * with no checks, so a null argument is stored as null. Field names do not follow the types:
 * SiteSettings goes to airshipFlavorConfigurable, and ExternalLinkRouter to
 * linkDispatcherNavigatable.
 */
package com.jaltevio.notifications;

import app.subscription.SiteSettings;
import links.ExternalLinkRouter;
import app.content.UserSession;

public final class PushNotificationDeepLinkActivityMembersInjector {
  public static void injectSiteSettings(PushNotificationDeepLinkActivity unsafeCasted, SiteSettings siteSettings) {
    unsafeCasted.airshipFlavorConfigurable = siteSettings;
  }

  public static void injectUserSession(PushNotificationDeepLinkActivity unsafeCasted, UserSession userSession) {
    unsafeCasted.configRepository = userSession;
  }

  public static void injectExternalLinkRouter(PushNotificationDeepLinkActivity unsafeCasted, ExternalLinkRouter externalLinkRouter) {
    unsafeCasted.linkDispatcherNavigatable = externalLinkRouter;
  }
}
