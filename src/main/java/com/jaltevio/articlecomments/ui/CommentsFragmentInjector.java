/*
 * Stores a dagger Lazy of FeedbackSender in commentsFeedbackHandler; the sender itself is created
 * on the first get call.
 */
package com.jaltevio.articlecomments.ui;

import app.comments.feedback.FeedbackSender;
import dagger.Lazy;

public final class CommentsFragmentInjector {
    public static void injectLoader(ArticleCommentsFragment fragment, Lazy<FeedbackSender> lazyProvider) {
        fragment.commentsFeedbackHandler = lazyProvider;
    }
}
