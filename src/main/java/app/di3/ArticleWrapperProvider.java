package app.di3;

import com.jaltevio.article.ui.wrapper.ArticleEventHandler;

import app.analytics3.ContentTracker;
import app.content.ArticleRepository;
import app.logging.FeatureToggle;

import v50.l0_2;

import sz.d_2;
import sz.e_2;

public final class ArticleWrapperProvider implements e_2 {

  /**
   * Both dispatchers have the same type, so swapping them still compiles; keep the argument order
   * the module expects.
   */
  public static ArticleEventHandler provideArticleWrapper(
      l0_2 firstDispatcher, l0_2 secondDispatcher, FeatureToggle featureToggle,
      ArticleRepository articleRepository, ContentTracker contentTracker) {
    // Builds the wrapper through createArticleWrapper, and the result is passed through d_2.c.
    return d_2.c(ArticleWrapperModule.INSTANCE.createArticleWrapper(firstDispatcher, secondDispatcher, featureToggle,
        articleRepository, contentTracker));
  }
}
