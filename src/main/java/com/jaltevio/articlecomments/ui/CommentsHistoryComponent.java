/*
 * Declares the one inject method that fills a CommentsHistoryFragment's dependencies.
 */
package com.jaltevio.articlecomments.ui;

public interface CommentsHistoryComponent {
    void inject(CommentsHistoryFragment commentsHistoryFragment);
}
