/*
 * Static setters that each copy one dependency into a PuzzleArticleFragment field. They keep no
 * state, so they can run in any order.
 */
package com.jaltevio.puzzles.ui;

import app.analytics3.ContentTracker;
import app.analytics3.PuzzleListener;
import app.logging.FeatureToggle;

public final class PuzzleArticleFragmentInjector {
  public static void injectSource(PuzzleArticleFragment instance,
      ContentTracker articleAnalyticsRepository) {
    instance.articleAnalyticsRepository = articleAnalyticsRepository;
  }

  /**
   * Plain field assignment with no null check, so a null argument is stored as given.
   */
  public static void injectCallbacks(PuzzleArticleFragment instance, FeatureToggle networkChecker) {
    instance.networkChecker = networkChecker;
  }

  public static void injectTracker(PuzzleArticleFragment instance,
      PuzzleListener puzzlesAnalytics) {
    instance.puzzlesAnalytics = puzzlesAnalytics;
  }
}
