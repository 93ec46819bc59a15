package app.di3;

import androidx.lifecycle.l0_2;

import article.ArticleTracker;

import config.ArticleConfig;

import presenter.ArticlePresenterAssistedFactory;

import sz.d_2;
import sz.e_2;

public final class ArticleViewModelFactoryProvider implements e_2 {

  /**
   * Returns an ArticleTracker from the module's provideArticleViewModel, built from the state
   * handle, config and presenter factory.
   */
  public static ArticleTracker provideArticleViewModelFactory(
      l0_2 stateHandle, ArticleConfig articleConfig, ArticlePresenterAssistedFactory presenterFactory) {
    return d_2.c(ArticleViewModule.INSTANCE.provideArticleViewModel(stateHandle, articleConfig, presenterFactory));
  }
}
