package app.di3;

import app.article.links.ExternalLinkMovementMethod;
import app.logging.DomainChecker;

import sz.d_2;
import sz.e_2;

public final class PhotoCacheProvider implements e_2 {

  /**
   * Returns an ExternalLinkMovementMethod built from the given DomainChecker.
   */
  public static ExternalLinkMovementMethod providePhotoCache(
      DomainChecker domainChecker) {
    return d_2.c(CoreModule.INSTANCE.provideDomainCheckerWrapper(domainChecker));
  }
}
