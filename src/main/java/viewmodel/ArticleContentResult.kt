/*
 * Models the three outcomes of loading article content: a bootstrap message with article and topic
 * key, the content list with placement and paywall flags, or a failure singleton.
 */
package viewmodel

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import app.feed.model.ShareTarget

sealed class ArticleContentResult {
    data class BootstrapMessage(val articleUi: ArticleUi, val topicKey: String) :
        ArticleContentResult()

    data class ContentsResult(
        val contents: List<Content>,
        val displayPrimaryTagPlacement: Boolean,
        val firstPlacement: ShareTarget,
        val shouldDisplayPaywall: Boolean,
        val isArticleLocked: Boolean,
    ) : ArticleContentResult()

    data object NoResultAfterRetryOrProcessingError : ArticleContentResult()
}
