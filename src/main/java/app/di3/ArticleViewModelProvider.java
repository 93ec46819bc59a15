package app.di3;

import androidx.lifecycle.l0_2;

import app.analytics.ArticleAnalyticsFactory;
import app.analytics3.AnalyticsEventTracker;

import sz.d_2;
import sz.e_2;

public final class ArticleViewModelProvider implements e_2 {

  /**
   * Returns an AnalyticsEventTracker built by ArticleViewModule from the state handle and the
   * analytics factory.
   */
  public static AnalyticsEventTracker provideArticleViewModel(
      l0_2 stateHandle, ArticleAnalyticsFactory analyticsFactory) {
    // The module result is passed through d_2.c before it is handed back.
    return d_2.c(ArticleViewModule.INSTANCE.provideArticleAnalytics(stateHandle, analyticsFactory));
  }
}
