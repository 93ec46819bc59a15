/*
 * Lets the fragment component inject ArticleCommentsFragment's fields.
 */
package com.jaltevio.articlecomments.ui;

/** Injects the comments screen; the fragment component implements it. */
public interface ArticleCommentsComponent {
    void inject(ArticleCommentsFragment articleCommentsFragment);
}
