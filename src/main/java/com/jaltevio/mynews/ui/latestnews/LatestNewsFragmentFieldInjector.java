/*
 * Static setters, each storing one dependency into a LatestNewsFragment field. The setter name and
 * the field it writes often differ, so the field on the left of each assignment is what matters.
 * Each setter stores its argument as given; no checks are made.
 */
package com.jaltevio.mynews.ui.latestnews;

import app.subscription.AppConfig;

import app.push2.PushOptInStore;

import app.content.TopicSettings;

import auth3.AuthManager;

import app.logging.FeatureToggle;

import app.push2.MessagingController;

import app.subscription4.SubscriptionManager;

public final class LatestNewsFragmentFieldInjector {
  public static void setNewsAnalytics(LatestNewsFragment latestNewsFragment,
      AppConfig newsAnalytics) {
    // Writes flavorConfig.
    latestNewsFragment.flavorConfig = newsAnalytics;
  }

  public static void setNewsArticleCache(LatestNewsFragment latestNewsFragment,
      PushOptInStore newsArticleCache) {
    // Writes inAppAccessibilityRepository.
    latestNewsFragment.inAppAccessibilityRepository = newsArticleCache;
  }

  public static void setNewsLoader(LatestNewsFragment latestNewsFragment,
      TopicSettings newsLoader) {
    // Writes garlaTraRepository.
    latestNewsFragment.garlaTraRepository = newsLoader;
  }

  public static void setNewsListProvider(LatestNewsFragment latestNewsFragment,
      javax.inject.Provider<LatestNewsListBuilder> newsListProvider) {
    // Stores only the provider; no LatestNewsListBuilder is obtained until the fragment calls get
    // on it.
    latestNewsFragment.latestNewsAdapterDelegateProvider = newsListProvider;
  }

  public static void setNewsNavigator(LatestNewsFragment latestNewsFragment,
      AuthManager newsNavigator) {
    // Writes loginRepository.
    latestNewsFragment.loginRepository = newsNavigator;
  }

  public static void setNewsConfig(LatestNewsFragment latestNewsFragment,
      FeatureToggle newsConfig) {
    // Writes networkChecker.
    latestNewsFragment.networkChecker = newsConfig;
  }

  public static void setNewsPreferences(LatestNewsFragment latestNewsFragment,
      MessagingController newsPreferences) {
    // Writes notificationsRepository.
    latestNewsFragment.notificationsRepository = newsPreferences;
  }

  public static void setNewsTracker(LatestNewsFragment latestNewsFragment, SubscriptionManager newsTracker) {
    // Writes subscriptionRepository.
    latestNewsFragment.subscriptionRepository = newsTracker;
  }
}
