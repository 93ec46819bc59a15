/*
 * Supplies ArticleLinkMovementMethod as a Dagger factory: get() reads a DomainChecker from its
 * provider on each call and returns the result of CoreModule.INSTANCE.provideDomainRouter for it,
 * with checkNotNullFromProvides throwing a NullPointerException rather than returning null.
 */
package app.di3;

import app.article.links.ArticleLinkMovementMethod;
import app.logging.DomainChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhotoCacheEntryProvider implements Factory<ArticleLinkMovementMethod> {
  private final Provider<DomainChecker> domainCheckerProvider;

  public PhotoCacheEntryProvider(Provider<DomainChecker> domainCheckerProvider) {
    this.domainCheckerProvider = domainCheckerProvider;
  }

  @Override
  public ArticleLinkMovementMethod get() {
    return providePhotoCacheEntry(domainCheckerProvider.get());
  }

  public static ArticleLinkMovementMethod providePhotoCacheEntry(
      DomainChecker domainChecker) {
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideDomainRouter(domainChecker));
  }
}
