/*
 * Supplies an ArticleEventHandler as a Dagger factory. Each get() call reads two coroutine
 * dispatchers, a feature toggle, the article repository and a content tracker from their
 * providers. It passes them to the static provideArticleWrapper, which builds the handler through
 * ArticleWrapperModule.INSTANCE.createArticleWrapper.
 */
package app.di3;

import com.jaltevio.article.ui.wrapper.ArticleEventHandler;

import app.analytics3.ContentTracker;
import app.content.ArticleRepository;
import app.logging.FeatureToggle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ArticleWrapperProvider implements Factory<ArticleEventHandler> {
  /**
   * Both dispatcher providers share one type, so only their position tells them apart: the first
   * feeds createArticleWrapper's first dispatcher argument and the second feeds its second.
   */
  private final Provider<CoroutineDispatcher> firstDispatcherProvider;

  private final Provider<CoroutineDispatcher> secondDispatcherProvider;

  private final Provider<FeatureToggle> featureToggleProvider;

  private final Provider<ArticleRepository> articleRepositoryProvider;

  private final Provider<ContentTracker> contentTrackerProvider;

  public ArticleWrapperProvider(Provider<CoroutineDispatcher> firstDispatcherProvider,
      Provider<CoroutineDispatcher> secondDispatcherProvider, Provider<FeatureToggle> featureToggleProvider,
      Provider<ArticleRepository> articleRepositoryProvider, Provider<ContentTracker> contentTrackerProvider) {
    this.firstDispatcherProvider = firstDispatcherProvider;
    this.secondDispatcherProvider = secondDispatcherProvider;
    this.featureToggleProvider = featureToggleProvider;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.contentTrackerProvider = contentTrackerProvider;
  }

  @Override
  public ArticleEventHandler get() {
    // This argument order must match provideArticleWrapper's parameters; swapping the two
    // dispatcher reads would still compile but would put each dispatcher in the other's slot.
    return provideArticleWrapper(firstDispatcherProvider.get(), secondDispatcherProvider.get(),
        featureToggleProvider.get(), articleRepositoryProvider.get(), contentTrackerProvider.get());
  }

  public static ArticleEventHandler provideArticleWrapper(
      CoroutineDispatcher firstDispatcher, CoroutineDispatcher secondDispatcher, FeatureToggle featureToggle,
      ArticleRepository articleRepository, ContentTracker contentTracker) {
    // Builds the wrapper through createArticleWrapper, and the result is passed through
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(ArticleWrapperModule.INSTANCE.createArticleWrapper(firstDispatcher, secondDispatcher, featureToggle,
        articleRepository, contentTracker));
  }
}
