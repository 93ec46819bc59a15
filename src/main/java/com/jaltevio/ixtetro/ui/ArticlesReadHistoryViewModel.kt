/*
 * Turns the stream of reading engagements into screen state. Each engagement list is mapped to
 * read items and grouped by day label on the injected default dispatcher, then wrapped in
 * ArticleReadingHistoryState. Until the first list arrives, the state shows loading. Separate
 * calls load a single article, clear the history, and report back navigation to analytics.
 */
package com.jaltevio.ixtetro.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ArticleNavigationListener
import app.content.ArticleRepository
import app.content.EngagementRepository
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import result.Failure
import result.Success

class ArticlesReadHistoryViewModel(
    private val articleEngagementRepository: EngagementRepository,
    private val articleRepository: ArticleRepository,
    private val navigationAnalytics: ArticleNavigationListener,
    private val defaultDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * WhileSubscribed() has no timeout, so observation stops as soon as the last collector leaves
     * and restarts for the next one. Mapped states set only articlesMap and leave every other
     * field at its default.
     */
    val uiState: StateFlow<ArticleReadingHistoryState> = getArticlesReadingMap()
        .map {
            ArticleReadingHistoryState(
                articlesMap = it,
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = ArticleReadingHistoryState(
                isLoading = true,
            ),
        )

    private fun getArticlesReadingMap(): Flow<Map<String, List<ArticleReadingHistoryState.ArticleItem>>> {
        // flowOn moves the repository observation and both mapping steps onto defaultDispatcher.
        // Collectors still receive values in their own context.
        return articleEngagementRepository.observeEngagements()
            .map {
                it.toReadItems()
            }
            .map {
                // Items are grouped under their day label (Today, Yesterday, a date); map iteration
                // keeps the order engagements arrive in.
                it.groupBy { item -> item.updateAtGroupFormatted }
            }.flowOn(defaultDispatcher)
    }

    fun clearReadingHistory() {
        // Nothing here updates uiState directly. The screen changes only through what
        // observeEngagements emits next.
        viewModelScope.launch {
            articleEngagementRepository.clearEngagements()
        }
    }

    /**
     * A cold flow: each collection runs the lookup again and emits exactly one Result. A locally
     * loaded article wins. Otherwise the checkArticleAccess outcome is converted, and a Failure's
     * error becomes Result.failure. Exceptions thrown by either repository call reach the
     * collector unwrapped.
     */
    fun getArticle(articleId: String): Flow<Result<ArticleUi>> {
        return flow {
            val article = articleRepository.loadArticle(articleId)
            val result = when {
                article != null -> {
                    Result.success(article)
                }

                else -> {
                    // Not available locally, request it from the repository
                    when (val response = articleRepository.checkArticleAccess(articleId)) {
                        is Success -> {
                            val content = response.value
                            Result.success(content.articleUi)
                        }

                        is Failure -> {
                            Result.failure(response.error)
                        }
                    }
                }
            }

            emit(result)
        }
    }

    fun trackBack() {
        navigationAnalytics.onBackNavigated()
    }
}
