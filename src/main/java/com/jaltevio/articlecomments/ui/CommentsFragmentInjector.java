package com.jaltevio.articlecomments.ui;

import app.comments.feedback.FeedbackSender;
import gz.a_2;

public final class CommentsFragmentInjector {
    public static void injectLoader(ArticleCommentsFragment fragment, a_2<FeedbackSender> lazyProvider) {
        fragment.commentsFeedbackHandler = lazyProvider;
    }
}
