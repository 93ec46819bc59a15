package app.di3;

import app.article.links.ArticleLinkMovementMethod;
import app.logging.DomainChecker;

import sz.d_2;
import sz.e_2;

public final class PhotoCacheEntryProvider implements e_2 {

  /**
   * Returns an ArticleLinkMovementMethod built by provideDomainRouter from the given
   * DomainChecker.
   */
  public static ArticleLinkMovementMethod providePhotoCacheEntry(
      DomainChecker domainChecker) {
    return d_2.c(CoreModule.INSTANCE.provideDomainRouter(domainChecker));
  }
}
