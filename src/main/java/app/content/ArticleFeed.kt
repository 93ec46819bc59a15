/*
 * Contract for an article feed: a Flow of article UI lists, a suspending refresh returning a
 * Result, and refresh state.
 */
package app.content

import app.feed.model.LatestNewsTopic
import result.Result
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.flow.Flow

interface ArticleFeed {

    fun observeArticles(): Flow<List<ArticleUi>>

    suspend fun refreshFeed(): Result<Unit, Throwable>

    val isRefreshing: Boolean
    val feedState: LatestNewsTopic
}
