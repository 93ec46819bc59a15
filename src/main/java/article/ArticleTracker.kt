/*
 * Declares what one article's engagement tracker is told: a start and stop pair, a resume, the
 * scroll depth, and one call for each kind of tap, with a factory that builds a tracker for each
 * article.
 */
package article

import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope

/**
 * Engagement tracking for one open article: started and stopped with the article's visibility,
 * told of the reader's scroll depth and of what the reader taps on the page.
 */
interface ArticleTracker {

    fun start()

    fun stop()

    /** The article came back to the foreground. */
    fun trackArticleResume()

    /** percent is the scroll depth reached, given as a percentage. */
    fun trackScrolledPercentage(percent: Int)

    fun trackContentClicked()

    fun trackShareClicked()

    fun trackSaveClicked()

    fun trackAuthorClicked()

    fun trackMediaClicked()

    fun trackTagClicked()

    /** Builds the tracker of one article; its work lives in [scope]. */
    fun interface TrackerFactory {
        // A fun interface, so a factory can be written as a lambda taking the article and the
        // scope.
        fun create(article: ArticleUi, scope: CoroutineScope): ArticleTracker
    }
}
