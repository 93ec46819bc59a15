/*
 * Keeps the article being read in the saved-state handle and runs one reading tracker per article
 * id. Each tracker is created lazily from the factory in the view model's scope. Setting the
 * article starts its tracker, and stopTracking acts on whichever article is current.
 */
package app.articledetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import article.ArticleTracker
import com.jaltevio.domain.model.ArticleUi

class ArticleDetailViewModel(
    private val handle: SavedStateHandle,
    private val trackerFactory: ArticleTracker.TrackerFactory,
) : ViewModel() {
    /**
     * Trackers keyed by article id, so returning to an article reuses its tracker instead of
     * creating another.
     */
    private val trackers: MutableMap<String, ArticleTracker> = LinkedHashMap()

    var article: ArticleUi?
        get() = handle["article"]
        set(value) {
            handle["article"] = value
            // The article set is the one being read: its reading record starts (the reading
            // history lists it).
            startTracking()
        }

    override fun onCleared() {
        trackers.clear()
        super.onCleared()
    }

    fun startTracking() = currentTracker()?.start()

    fun stopTracking() = currentTracker()?.stop()

    /**
     * Gives null while no article is set, so startTracking and stopTracking then do nothing and
     * return null.
     */
    private fun currentTracker(): ArticleTracker? =
        article?.let { article ->
            trackers.getOrPut(article.articleId) { trackerFactory.create(article, viewModelScope) }
        }
}
