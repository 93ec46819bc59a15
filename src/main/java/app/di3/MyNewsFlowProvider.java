package app.di3;

import app.article.detail.ArticleAdvertFactory;
import app.article.detail.SlotContentProvider;

import sz.d_2;
import sz.e_2;

public final class MyNewsFlowProvider implements e_2 {

  /**
   * Returns a SlotContentProvider.Factory built from the given advert factory.
   */
  public static SlotContentProvider.Factory provideMyNewsFlow(
      ArticleAdvertFactory advertFactory) {
    return d_2.c(ArticleFactoryModule.INSTANCE.provideAssistedFactory(advertFactory));
  }
}
