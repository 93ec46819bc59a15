/*
 * Defines the one-off events the latest news screen emits for its UI to act on. They cover opening
 * comments, tags, article detail, subscription or editing; showing login and verification dialogs;
 * and list updates such as a changed comment count or an article to redraw. Each event carries
 * only the data its receiver needs.
 */
package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import app.article.ui.ArticleAction2 as TeaserArticleClick

sealed class LatestNewsEvent {
    data class OpenComments(
        val teaserArticleClick: TeaserArticleClick
    ) : LatestNewsEvent()

    data class OpenTag(
        val topicKey: String,
        val tagName: String,
        val position: Int
    ) : LatestNewsEvent()

    data class CommentCountUpdated(
        val adapterPosition: Int,
        val commentCount: Int
    ) : LatestNewsEvent()

    data class StartArticleDetail(
        val teaserArticlePosition: Int,
        val articlesIds: List<String>
    ) : LatestNewsEvent()

    /**
     * position and articleIds default to null, so a subscription screen can be opened without any
     * article context.
     */
    data class OpenSubscription(
        val trigger: SubscriptionTrigger,
        val position: Int? = null,
        val articleIds: List<String>? = null
    ) : LatestNewsEvent()

    data class ShowLoginDialog(val eventOrigin: SsoEventOrigin) : LatestNewsEvent()

    data class ShowUnVerifyDialog(val email: String) : LatestNewsEvent()

    data object OpenEdit : LatestNewsEvent() {
        override fun toString(): String {
            return "OpenEdit"
        }
    }

    data class NotifyArticleUpdated(
        val originalPosition: Int
    ) : LatestNewsEvent()

    data class ShowSavedArticleSnackbar(
        val showSavedArticle: Boolean
    ) : LatestNewsEvent()
}
