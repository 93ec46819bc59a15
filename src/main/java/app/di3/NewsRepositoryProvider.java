/*
 * Returns the NewsRepository that d_2.c yields for the shared dependencies object.
 */
package app.di3;

import news.NewsRepository;

import sz.d_2;
import sz.e_2;

public final class NewsRepositoryProvider implements e_2 {

  public static NewsRepository provideNewsRepository() {
    return d_2.c(SharedDependencies.INSTANCE.provideSharedDependencies());
  }
}
