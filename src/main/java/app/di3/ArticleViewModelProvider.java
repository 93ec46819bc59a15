/*
 * Supplies an AnalyticsEventTracker as a Dagger factory: get() reads the state handle and the
 * analytics factory from their providers on each call and passes them to the static
 * provideArticleViewModel, which takes the object from
 * ArticleViewModule.INSTANCE.provideArticleAnalytics.
 */
package app.di3;

import androidx.lifecycle.SavedStateHandle;

import app.analytics.ArticleAnalyticsFactory;
import app.analytics3.AnalyticsEventTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ArticleViewModelProvider implements Factory<AnalyticsEventTracker> {
  private final Provider<SavedStateHandle> stateHandleProvider;

  private final Provider<ArticleAnalyticsFactory> analyticsFactoryProvider;

  public ArticleViewModelProvider(Provider<SavedStateHandle> stateHandleProvider,
      Provider<ArticleAnalyticsFactory> analyticsFactoryProvider) {
    this.stateHandleProvider = stateHandleProvider;
    this.analyticsFactoryProvider = analyticsFactoryProvider;
  }

  @Override
  public AnalyticsEventTracker get() {
    return provideArticleViewModel(stateHandleProvider.get(), analyticsFactoryProvider.get());
  }

  /**
   * Can be called without a factory instance when both arguments are already at hand; get() is
   * only a thin wrapper over it.
   */
  public static AnalyticsEventTracker provideArticleViewModel(
      SavedStateHandle stateHandle, ArticleAnalyticsFactory analyticsFactory) {
    // The module result is passed through Preconditions.checkNotNullFromProvides before it is handed back.
    return Preconditions.checkNotNullFromProvides(ArticleViewModule.INSTANCE.provideArticleAnalytics(stateHandle, analyticsFactory));
  }
}
