/*
 * Keeps one ArticleEngagement for the open article in memory. start loads it asynchronously, each
 * track call replaces it with an updated copy, and stop hands the latest copy to the repository.
 */
package presenter

import app.content.EngagementRepository
import app.engagement.ArticleEngagement
import article.ArticleCallback
import article.ArticleTracker
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The reading record of one open article: start opens (or counts one more view of) its engagement,
 * the reader's taps and scroll depth are counted into it, and stop saves it.
 */
class ArticlePresenterImpl(
    private val article: ArticleUi,
    private val scope: CoroutineScope,
    private val engagementRepository: EngagementRepository,
) : ArticleTracker, ArticleCallback {

    private var engagement: ArticleEngagement? = null

    override fun start() {
        // Runs in scope, so the engagement stays null until the repository returns. Track calls
        // before then change nothing, and stop before then saves nothing.
        scope.launch { engagement = engagementRepository.startEngagement(article.articleId, article.displayHeadline) }
    }

    override fun stop() {
        val current = engagement ?: return
        scope.launch { engagementRepository.saveEngagement(current) }
    }

    override fun trackArticleResume() = Unit

    /**
     * Keeps the deepest scroll reached: 40 followed by 25 leaves 40.
     */
    override fun trackScrolledPercentage(percent: Int) = update { it.copy(scrollDepth = maxOf(it.scrollDepth, percent)) }

    override fun trackContentClicked() = update { it.copy(videosViewed = it.videosViewed + 1) }

    override fun trackShareClicked() = update { it.copy(shares = it.shares + 1) }

    override fun trackSaveClicked() = update { it.copy(savedArticle = true) }

    override fun trackAuthorClicked() = update { it.copy(authorsViewed = it.authorsViewed + 1) }

    override fun trackMediaClicked() = update { it.copy(imagesViewed = it.imagesViewed + 1) }

    override fun trackTagClicked() = update { it.copy(tagsViewed = it.tagsViewed + 1) }

    override fun onArticleSelected(article: ArticleUi) {
        // Selecting another article saves this one's engagement; reselecting the same id does
        // nothing.
        if (article.articleId != this.article.articleId) stop()
    }

    /**
     * Does nothing while no engagement is loaded.
     */
    private fun update(change: (ArticleEngagement) -> ArticleEngagement) {
        engagement = engagement?.let(change)
    }
}
