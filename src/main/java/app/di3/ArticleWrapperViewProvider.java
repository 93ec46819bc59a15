package app.di3;

import com.jaltevio.article.ui.wrapper.ArticleWrapperDelegate;

import app.logging.FeatureToggle;
import app.subscription.AppConfig;
import app.content.TopicRepository;

import v50.l0_2;

import sz.d_2;
import sz.e_2;

public final class ArticleWrapperViewProvider implements e_2 {

  /**
   * Both dispatchers have the same type, so swapping them still compiles; keep the order the
   * module expects.
   */
  public static ArticleWrapperDelegate provideArticleWrapperView(
      l0_2 firstDispatcher, l0_2 secondDispatcher, FeatureToggle featureToggle,
      TopicRepository topicRepository, AppConfig appConfig) {
    // Builds the delegate through createTopicWrapper from the topic repository and app config.
    return d_2.c(ArticleWrapperModule.INSTANCE.createTopicWrapper(firstDispatcher, secondDispatcher, featureToggle,
        topicRepository, appConfig));
  }
}
