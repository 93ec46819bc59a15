package com.jaltevio.ixtetro.ui;

/**
 * Injects the members of {@link ArticlesReadHistoryFragment}.
 */
public interface ArticlesReadHistoryInjector {
  /**
   * Implemented by the object that generatedComponent() returns; injectIfNeeded casts to this type.
   */
  void injectFragment(ArticlesReadHistoryFragment fragment);
}
