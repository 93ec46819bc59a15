/*
 * Holds thirteen static setters, and each one writes a single dependency into a package-visible
 * field of a HomeFeedFragment. None checks for null or depends on order, so they can run in any
 * sequence, and calling one twice simply overwrites the field. Field names do not always match the
 * injected type: for example, the FeatureToggle lands in networkChecker and the TopicSettings in
 * garlaTraRepository.
 */
package com.jaltevio.topic.ui.homefeed;

import auth3.AuthManager;
import app.subscription.AppConfig;
import app.content.TopicSettings;
import app.content.UserSession;
import crops.CropSizes;
import datetime.TimestampFormatter;
import app.idling3.TopicIdling;
import links.ExternalLinkRouter;
import app.logging.FeatureToggle;
import app.notifications3.NotificationRepository;
import app.push2.MessagingController;
import app.settings3.SettingsRepository;
import app.subscription4.SubscriptionManager;

public final class HomeFeedFragmentInjections {
  /**
   * Writes appSettings; a null fragment argument makes the assignment throw NullPointerException.
   */
  public static void injectFirstDependency(HomeFeedFragment homeFeedFragment,
      SettingsRepository daggerInjectedField) {
    homeFeedFragment.appSettings = daggerInjectedField;
  }

  public static void injectSecondDependency(HomeFeedFragment homeFeedFragment,
      UserSession daggerInjectedField) {
    homeFeedFragment.configRepository = daggerInjectedField;
  }

  public static void injectThirdDependency(HomeFeedFragment homeFeedFragment,
      AppConfig daggerInjectedField) {
    homeFeedFragment.flavorConfig = daggerInjectedField;
  }

  public static void injectFourthDependency(HomeFeedFragment homeFeedFragment,
      CropSizes daggerInjectedField) {
    homeFeedFragment.imageRatioResolver = daggerInjectedField;
  }

  public static void injectFifthDependency(HomeFeedFragment homeFeedFragment,
      TopicSettings daggerInjectedField) {
    homeFeedFragment.garlaTraRepository = daggerInjectedField;
  }

  public static void injectSixthDependency(HomeFeedFragment homeFeedFragment,
      ExternalLinkRouter daggerInjectedField) {
    // Stores the ExternalLinkRouter reference as linkDispatcherNavigatable, without wrapping it.
    homeFeedFragment.linkDispatcherNavigatable = daggerInjectedField;
  }

  public static void injectSeventhDependency(HomeFeedFragment homeFeedFragment,
      AuthManager daggerInjectedField) {
    // loginRepository receives an AuthManager, the same type that BaseFragmentInjections gives the
    // subscription fragments.
    homeFeedFragment.loginRepository = daggerInjectedField;
  }

  public static void injectEighthDependency(HomeFeedFragment homeFeedFragment,
      NotificationRepository daggerInjectedField) {
    homeFeedFragment.messageCenterRepository = daggerInjectedField;
  }

  public static void injectNinthDependency(HomeFeedFragment homeFeedFragment,
      FeatureToggle daggerInjectedField) {
    homeFeedFragment.networkChecker = daggerInjectedField;
  }

  public static void injectTenthDependency(HomeFeedFragment homeFeedFragment,
      MessagingController daggerInjectedField) {
    homeFeedFragment.notificationsRepository = daggerInjectedField;
  }

  public static void injectEleventhDependency(HomeFeedFragment homeFeedFragment,
      SubscriptionManager daggerInjectedField) {
    // A second call replaces the earlier manager, and the old reference is dropped.
    homeFeedFragment.subscriptionRepository = daggerInjectedField;
  }

  public static void injectTwelfthDependency(HomeFeedFragment homeFeedFragment,
      TimestampFormatter daggerInjectedField) {
    homeFeedFragment.timeFormatter = daggerInjectedField;
  }

  public static void injectThirteenthDependency(HomeFeedFragment homeFeedFragment,
      TopicIdling daggerInjectedField) {
    // Nothing links this setter to the others, so a caller that skips one leaves that field unset.
    homeFeedFragment.topicIdlingResource = daggerInjectedField;
  }
}
