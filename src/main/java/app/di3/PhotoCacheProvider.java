/*
 * Supplies ExternalLinkMovementMethod as a Dagger factory: on each get() a DomainChecker is read
 * from its provider and wrapped by CoreModule.INSTANCE.provideDomainCheckerWrapper, and
 * checkNotNullFromProvides throws a NullPointerException if the module hands back null.
 */
package app.di3;

import app.article.links.ExternalLinkMovementMethod;
import app.logging.DomainChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhotoCacheProvider implements Factory<ExternalLinkMovementMethod> {
  private final Provider<DomainChecker> domainCheckerProvider;

  public PhotoCacheProvider(Provider<DomainChecker> domainCheckerProvider) {
    this.domainCheckerProvider = domainCheckerProvider;
  }

  @Override
  public ExternalLinkMovementMethod get() {
    return providePhotoCache(domainCheckerProvider.get());
  }

  public static ExternalLinkMovementMethod providePhotoCache(
      DomainChecker domainChecker) {
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideDomainCheckerWrapper(domainChecker));
  }
}
