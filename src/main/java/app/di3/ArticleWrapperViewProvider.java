/*
 * Supplies an ArticleWrapperDelegate as a Dagger factory. get() reads two coroutine dispatchers, a
 * feature toggle, the topic repository and the app config from their providers on each call. The
 * static provideArticleWrapperView builds the delegate through
 * ArticleWrapperModule.INSTANCE.createTopicWrapper and throws a NullPointerException if that
 * returns null.
 */
package app.di3;

import com.jaltevio.article.ui.wrapper.ArticleWrapperDelegate;

import app.logging.FeatureToggle;
import app.subscription.AppConfig;
import app.content.TopicRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ArticleWrapperViewProvider implements Factory<ArticleWrapperDelegate> {
  /**
   * The two dispatcher providers have the same type and are told apart only by position; the first
   * feeds createTopicWrapper's first dispatcher parameter.
   */
  private final Provider<CoroutineDispatcher> firstDispatcherProvider;

  private final Provider<CoroutineDispatcher> secondDispatcherProvider;

  private final Provider<FeatureToggle> featureToggleProvider;

  private final Provider<TopicRepository> topicRepositoryProvider;

  private final Provider<AppConfig> appConfigProvider;

  public ArticleWrapperViewProvider(Provider<CoroutineDispatcher> firstDispatcherProvider,
      Provider<CoroutineDispatcher> secondDispatcherProvider, Provider<FeatureToggle> featureToggleProvider,
      Provider<TopicRepository> topicRepositoryProvider, Provider<AppConfig> appConfigProvider) {
    this.firstDispatcherProvider = firstDispatcherProvider;
    this.secondDispatcherProvider = secondDispatcherProvider;
    this.featureToggleProvider = featureToggleProvider;
    this.topicRepositoryProvider = topicRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public ArticleWrapperDelegate get() {
    // Keep this argument order in step with provideArticleWrapperView's parameters, because the
    // compiler would not catch the two dispatchers being swapped.
    return provideArticleWrapperView(firstDispatcherProvider.get(), secondDispatcherProvider.get(),
        featureToggleProvider.get(), topicRepositoryProvider.get(), appConfigProvider.get());
  }

  public static ArticleWrapperDelegate provideArticleWrapperView(
      CoroutineDispatcher firstDispatcher, CoroutineDispatcher secondDispatcher, FeatureToggle featureToggle,
      TopicRepository topicRepository, AppConfig appConfig) {
    return Preconditions.checkNotNullFromProvides(ArticleWrapperModule.INSTANCE.createTopicWrapper(firstDispatcher, secondDispatcher, featureToggle,
        topicRepository, appConfig));
  }
}
