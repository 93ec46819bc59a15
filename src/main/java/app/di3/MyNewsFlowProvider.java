/*
 * Supplies SlotContentProvider.Factory as a Dagger factory: each get() reads an
 * ArticleAdvertFactory from its provider and returns what
 * ArticleFactoryModule.INSTANCE.provideAssistedFactory builds from it, and a null result raises a
 * NullPointerException through checkNotNullFromProvides.
 */
package app.di3;

import app.article.detail.ArticleAdvertFactory;
import app.article.detail.SlotContentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyNewsFlowProvider implements Factory<SlotContentProvider.Factory> {
  private final Provider<ArticleAdvertFactory> advertFactoryProvider;

  public MyNewsFlowProvider(Provider<ArticleAdvertFactory> advertFactoryProvider) {
    this.advertFactoryProvider = advertFactoryProvider;
  }

  @Override
  public SlotContentProvider.Factory get() {
    return provideMyNewsFlow(advertFactoryProvider.get());
  }

  public static SlotContentProvider.Factory provideMyNewsFlow(
      ArticleAdvertFactory advertFactory) {
    return Preconditions.checkNotNullFromProvides(ArticleFactoryModule.INSTANCE.provideAssistedFactory(advertFactory));
  }
}
