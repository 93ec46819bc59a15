/*
 * Static setters, one per dependency, that each write one WelveRixFragment field; none checks for
 * null, so passing null just stores null. The target fields are named differently from the types
 * they hold.
 */
package com.jaltevio.welverix.ui;

import auth3.AuthManager;
import app.subscription.AppConfig;
import datetime.TimestampFormatter;
import crops.CropSizes;
import app.push2.MessagingController;
import app.subscription4.SubscriptionManager;
import app.content.TopicSettings;
import app.content.UserSession;

public final class WelveRixFragmentMembersInjector {
  public static void injectUserSession(WelveRixFragment unsafeCasted, UserSession userSession) {
    // UserSession is stored in configRepository, the same field name
    // PushNotificationDeepLinkActivity uses for its UserSession.
    unsafeCasted.configRepository = userSession;
  }

  public static void injectAppConfig(WelveRixFragment unsafeCasted, AppConfig appConfig) {
    unsafeCasted.flavorConfig = appConfig;
  }

  public static void injectCropSizes(WelveRixFragment unsafeCasted, CropSizes cropSizes) {
    unsafeCasted.imageRatioResolver = cropSizes;
  }

  public static void injectTopicSettings(WelveRixFragment unsafeCasted, TopicSettings topicSettings) {
    unsafeCasted.garlaTraRepository = topicSettings;
  }

  public static void injectAuthManager(WelveRixFragment unsafeCasted, AuthManager authManager) {
    unsafeCasted.loginRepository = authManager;
  }

  public static void injectMessagingController(WelveRixFragment unsafeCasted, MessagingController messagingController) {
    unsafeCasted.notificationsRepository = messagingController;
  }

  public static void injectSubscriptionManager(WelveRixFragment unsafeCasted, SubscriptionManager subscriptionManager) {
    // SubscriptionManager is held in subscriptionRepository; like every setter here, it overwrites
    // whatever the field held before.
    unsafeCasted.subscriptionRepository = subscriptionManager;
  }

  public static void injectTimestampFormatter(WelveRixFragment unsafeCasted, TimestampFormatter timestampFormatter) {
    unsafeCasted.timeFormatter = timestampFormatter;
  }
}
