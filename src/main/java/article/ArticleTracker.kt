package article

import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope

/**
 * Tracks the reading of one article: started and stopped with the screen, how far it was
 * scrolled, and taps on its content and share button.
 */
interface ArticleTracker {
    fun start()
    fun stop()
    fun trackScrolledPercentage(percent: Int)
    fun trackContentClicked()
    fun trackShareClicked()

    /** Makes the tracker of one article, working in the given scope. */
    fun interface TrackerFactory {
        fun create(article: ArticleUi, scope: CoroutineScope): ArticleTracker
    }
}
