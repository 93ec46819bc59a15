package app.di3;

import app.article.detail.ArticleContentCache;

import sz.d_2;
import sz.e_2;

public final class MyNewsNavigatorProvider implements e_2 {

  /**
   * Returns a CacheProvider that comes from provideDefaultFactory, with no arguments.
   */
  public static ArticleContentCache.CacheProvider provideMyNewsNavigator() {
    return d_2.c(ArticleFactoryModule.INSTANCE.provideDefaultFactory());
  }
}
