/*
 * Turns a list of article ids into a stream of pager states. Each call loads the articles once on
 * ioContext as a single Result. When hasAds is true, that Result is combined with online and
 * subscription status, and the pager is rebuilt through the factory on each change. Otherwise the
 * Result maps straight to a SimpleArticlePager. Both paths share lastState, so a rebuilt pager
 * reopens at the previous pager's article while that index still exists.
 */
package article.pager

import app.logging.AnalyticsLogger
import app.network.NetworkMonitor
import app.content.ArticleRepository
import app.content.UserSession
import app.subscription4.SubscriptionManager
import com.jaltevio.article.ui.wrapper.ArticlePagerFactory
import com.jaltevio.article.ui.wrapper.SimpleArticlePager
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class GetArticlesAndAdapterHandleUseCase(
    private val networkMonitor: NetworkMonitor,
    private val subscriptionRepository: SubscriptionManager,
    private val articleRepository: ArticleRepository,
    private val configRepository: UserSession,
    private val adapterHandleFactory: ArticlePagerFactory,
    private val failuresLogger: AnalyticsLogger,
    private val ioContext: CoroutineDispatcher,
) {
    /**
     * Last successful state from either path. Only a Success overwrites it, so a Fail keeps the
     * earlier pager position available for the next build.
     */
    private var lastState: ArticlesAndAdapterHandleState.Success? = null

    // Evaluated once when the use case is created.
    private val hasAds: Boolean =
        configRepository.isReady && configRepository.versionCode > 0

    operator fun invoke(
        articleIds: List<String>?,
        initialArticlePosition: Int,
    ): Flow<ArticlesAndAdapterHandleState> {
        return if (hasAds) {
            // combine emits nothing until all four sources have emitted. It then reruns buildState
            // whenever online or subscription status changes, while the load and position flows
            // each emit once.
            combine(
                networkMonitor.online,
                subscriptionRepository.observeStatus(),
                loadArticles(articleIds),
                flowOf(initialArticlePosition),
            ) { online, isSubscribed, articlesLoadResult, position ->
                buildState(online, isSubscribed, articlesLoadResult, position)
            }
        } else {
            loadArticles(articleIds)
                .map { articlesLoadResult ->
                    mapToState(articlesLoadResult, initialArticlePosition)
                }
        }
    }

    /**
     * Emits one Result per collection: a failure for null or empty ids without calling the
     * repository, a failure for an empty list, otherwise the articles. Repository exceptions are
     * emitted as failures instead of ending the flow.
     */
    private fun loadArticles(articleIds: List<String>?) = flow {
        when {
            articleIds.isNullOrEmpty() ->
                emit(Result.failure(Exception("Article ids list is null or empty")))

            else -> runCatching {
                val articles = articleRepository.loadArticles(articleIds)
                if (articles.isEmpty()) {
                    emit(Result.failure(Exception("Article list is empty")))
                } else {
                    emit(Result.success(articles))
                }
            }.onFailure { throwable -> emit(Result.failure(throwable)) }
        }
    }.flowOn(ioContext)

    /**
     * Used when the ads flows are not combined: a successful load always yields a Success backed
     * by a SimpleArticlePager.
     */
    private fun mapToState(
        articlesLoadResult: Result<List<ArticleUi>>,
        initialArticlePosition: Int,
    ): ArticlesAndAdapterHandleState = if (articlesLoadResult.isSuccess) {
        val articles = articlesLoadResult.getOrNull() ?: emptyList()
        // As in buildState, the remembered position is reused only if it indexes the newly
        // loaded list.
        val position = lastState?.adapterHandle?.getArticlePosition()
            ?.takeIf { it in articles.indices } ?: initialArticlePosition
        val adapterHandle = SimpleArticlePager(articles = articles, startArticlePosition = position)
        ArticlesAndAdapterHandleState.Success(articles, adapterHandle).also { state ->
            lastState = state
        }
    } else {
        ArticlesAndAdapterHandleState.Fail(articlesLoadResult.exceptionOrNull())
    }

    private fun buildState(
        isOnline: Boolean,
        isSubscribed: Boolean,
        articlesLoadResult: Result<List<ArticleUi>>,
        initialArticlePosition: Int,
    ): ArticlesAndAdapterHandleState = if (articlesLoadResult.isSuccess) {
        val articles = articlesLoadResult.getOrNull() ?: emptyList()

        // Read on every build, unlike hasAds.
        val versionCode = configRepository.versionCode
        // Keep the pager's current position while it still fits the loaded list.
        val previousPosition = lastState?.adapterHandle?.getArticlePosition()
        // Example: the old pager is on index 5 and the reload returns 3 articles, so 5 is outside
        // 0..2 and initialArticlePosition is used.
        val position = if (previousPosition != null &&
            previousPosition in articles.indices
        ) {
            previousPosition
        } else {
            initialArticlePosition
        }

        when {
            // An empty list has no indices, so either condition failing leads to the logged
            // failure below.
            articles.isNotEmpty() && position in articles.indices -> {
                val adapterHandle = adapterHandleFactory.create(
                    articles,
                    position,
                    versionCode,
                    isOnline,
                    isSubscribed,
                )
                ArticlesAndAdapterHandleState
                    .Success(articles, adapterHandle)
                    .also { state ->
                        lastState = state
                    }
            }

            else -> {
                val message = "Articles list is empty feed or selected position out of bounds"
                val throwable = Throwable(message)
                // Reason for the log only; for example, position 4 with three articles gives
                // "Position: 4 not 2".
                val failureReason = when {
                    articles.isEmpty() -> "Articles list is empty."
                    position !in articles.indices -> "Position: $position " +
                        "not ${articles.lastIndex}"

                    else -> ""
                }

                failuresLogger.logFailure(
                    flow = "article_pager_initialization",
                    reason = failureReason,
                    throwable = throwable,
                )

                // lastState is left unchanged here, so a later success still restores the earlier
                // pager position.
                ArticlesAndAdapterHandleState.Fail(throwable)
            }
        }
    } else {
        // A load failure is passed on without logging, its exception becoming the reason.
        ArticlesAndAdapterHandleState.Fail(articlesLoadResult.exceptionOrNull())
    }
}
