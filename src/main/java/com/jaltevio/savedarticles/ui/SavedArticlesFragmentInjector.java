/*
 * Eight static setters, each storing one dependency in a SavedArticlesFragment field reachable
 * from this package. None reads or checks state, so the order of calls does not matter and a null
 * argument is stored as given. Match each method to its field by the assignment inside it, not by
 * the method name.
 */
package com.jaltevio.savedarticles.ui;

import app.content.TopicSettings;
import app.content.UserSession;
import app.push2.MessagingController;
import app.subscription.AppConfig;
import app.subscription4.SubscriptionManager;
import auth3.AuthManager;
import crops.CropSizes;
import datetime.TimestampFormatter;

public final class SavedArticlesFragmentInjector {
  /**
   * Calling a setter twice keeps only the last value.
   */
  public static void injectHelper(SavedArticlesFragment instance,
      UserSession configRepository) {
    instance.configRepository = configRepository;
  }

  /**
   * AppConfig is also the type PuzzleFragmentInjector writes into PuzzleFragment's flavorConfig
   * field.
   */
  public static void injectDispatcher(SavedArticlesFragment instance, AppConfig flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectLogger(SavedArticlesFragment instance,
      CropSizes imageRatioResolver) {
    instance.imageRatioResolver = imageRatioResolver;
  }

  public static void injectFormatter(SavedArticlesFragment instance,
      TopicSettings garlaTraRepository) {
    instance.garlaTraRepository = garlaTraRepository;
  }

  public static void injectStore(SavedArticlesFragment instance, AuthManager loginRepository) {
    instance.loginRepository = loginRepository;
  }

  public static void injectCache(SavedArticlesFragment instance,
      MessagingController notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  /**
   * The parameter type is SubscriptionManager, although the method is named injectAnalytics.
   */
  public static void injectAnalytics(SavedArticlesFragment instance,
      SubscriptionManager subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }

  public static void injectPreferences(SavedArticlesFragment instance,
      TimestampFormatter timeFormatter) {
    instance.timeFormatter = timeFormatter;
  }
}
