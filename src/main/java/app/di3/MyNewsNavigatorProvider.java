/*
 * Serves as a Dagger factory with no dependencies, so it keeps no fields: get() returns
 * ArticleFactoryModule.INSTANCE.provideDefaultFactory() and rejects a null result with a
 * NullPointerException.
 */
package app.di3;

import app.article.detail.ArticleContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyNewsNavigatorProvider implements Factory<ArticleContentCache.CacheProvider> {

  @Override
  public ArticleContentCache.CacheProvider get() {
    return provideMyNewsNavigator();
  }

  public static ArticleContentCache.CacheProvider provideMyNewsNavigator() {
    return Preconditions.checkNotNullFromProvides(ArticleFactoryModule.INSTANCE.provideDefaultFactory());
  }
}
