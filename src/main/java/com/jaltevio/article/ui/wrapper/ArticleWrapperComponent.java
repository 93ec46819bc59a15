/*
 * Declares the one inject method that fills an ArticleWrapperFragment's dependencies.
 */
package com.jaltevio.article.ui.wrapper;

public interface ArticleWrapperComponent {
    void inject(ArticleWrapperFragment articleWrapperFragment);
}
