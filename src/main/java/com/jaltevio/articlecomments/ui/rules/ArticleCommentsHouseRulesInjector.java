package com.jaltevio.articlecomments.ui.rules;

/**
 * Injects the members of {@link ArticleCommentsHouseRulesFragment}.
 */
public interface ArticleCommentsHouseRulesInjector {
  /**
   * Implemented by the object that E() returns; injectIfNeeded casts to this type.
   */
  void injectFragment(ArticleCommentsHouseRulesFragment fragment);
}
