package app.domains

import app.content.ArticleRepository
import app.feed.model.ArticleRequestResult
import app.feed.model.TopicArticleKey
import app.events.AppEvent
import app.events.EventBus
import app.news.ContentDao
import app.news.toContent
import app.news.toGalleryContent
import articles.ArticleRepository as ArticleDaoRepository
import articles.toArticleUi
import articles2.ArticleIdSource
import auth3.AuthManager
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.remote.request.ArticleRequestManager
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logger.Logger
import org.mongodb.kbson.BsonObjectId
import results.Result
import results.valueOr
import results.valueOrNull
import topics.TopicDao2

class ArticleAccessor(
    private val requestManager: ArticleRequestManager,
    private val articleDao: ArticleDaoRepository,
    private val topicDao: TopicDao2,
    private val contentDao: ContentDao,
    userSavedArticlesRepository: ArticleIdSource,
    private val instagramAccessor: InstagramAccessor,
    private val loginRepository: AuthManager
) : ArticleRepository {

    val savedArticleIds: Flow<List<String>> = userSavedArticlesRepository.getArticleIds()

    // LATEST ARTICLES

    private val latestNewsArticles = combine(
        topicDao.observeLatestNewsTopic(),
        savedArticleIds
    ) { latestTopic, savedIds ->
        latestTopic?.articles?.toList().orEmpty().map {
            it.toArticleUi(
                topicTitle = "latestNewsTopic",
                canBeBookmarked = savedIds.contains(it.articleId)
            )
        }
    }

    // OBSERVE

    override fun observeArticles(): Flow<List<ArticleUi>> = latestNewsArticles

    // GET

    override fun getArticle(articleId: String, articleOwnerUrl: String): ArticleUi? {
        return articleDao.findArticle(articleId, articleOwnerUrl)?.let {
            it.toArticleUi(
                topicTitle = "",
                canBeBookmarked = canBookmarkArticle(it)
            )
        }
    }

    /**
     * Bookmarking is always off for articles loaded one at a time by id.
     */
    override suspend fun loadArticle(articleId: String): ArticleUi? {
        return articleDao.getArticle(articleId)?.toArticleUi(
            topicTitle = "",
            canBeBookmarked = false
        )
    }

    override suspend fun loadArticles(articleIds: List<String>): List<ArticleUi> {
        return articleDao.getArticlesByIds(articleIds).map {
            it.toArticleUi(
                topicTitle = "",
                canBeBookmarked = canSaveArticle(it)
            )
        }.sortArticlesByIds(articleIds)
    }

    override suspend fun getArticlesByTopicKey(topicKey: String): List<ArticleUi> {
        return topicDao.getTopic(topicKey)?.articles?.toList()?.map {
            it.toArticleUi(
                topicTitle = topicKey,
                canBeBookmarked = canBookmarkArticle(it)
            )
        }.orEmpty()
    }

    // CONTENT

    override suspend fun loadContent(articleId: String): Content? {
        return articleDao.getArticle(articleId)?.content?.toContent()
    }

    override suspend fun loadContents(key: TopicArticleKey): List<Content> {
        // articleIdAgain must be non-null or this throws. The article's own content comes first,
        // followed by the content stored for it separately.
        return (listOfNotNull(articleDao.getArticle(key.articleIdAgain!!)?.content) +
                contentDao.getContentsForArticle(key.articleIdAgain!!)).map { it.toContent() }
    }

    override suspend fun loadGalleryContent(contentTableId: String): GalleryContent? {
        return contentDao.findContent(BsonObjectId(contentTableId))?.toGalleryContent()
    }

    override suspend fun getInstagramHtml(
        key: TopicArticleKey,
        instagramId: String
    ): String {
        // Any failure from the Instagram lookup yields an empty string; the key is not used.
        return instagramAccessor.getInstagramHtml(instagramId).valueOr("")
    }

    override suspend fun markRead(articleId: String) {
        // The read flag is written and awaited before deleteArticles runs, so listeners told of
        // the topic update see the article already marked.
        coroutineScope { async { articleDao.markAsRead(articleId, true) }.await() }
        deleteArticles(listOf(articleId))
    }

    /**
     * Collects every topic holding any of the articles, one entry per topic key, then sends one
     * update event per topic and a single refresh event at the end, even when no topic is found.
     */
    override suspend fun deleteArticles(articleIds: List<String>) {
        val topicKeys = articleIds.mapNotNull { articleId: String ->
            topicDao.getTopicsForArticle(articleId)?.ifEmpty { null }
        }.flatten().distinctBy { it.key }
        topicKeys.forEach { notifyTopicUpdated(it.key) }
        launchRefreshNotification()
    }

    override suspend fun checkArticleAccess(articleId: String): Result<ArticleRequestResult, Throwable> {
        return requestManager.getArticle(articleId)
    }

    override suspend fun trackArticleView(articleId: String, referrer: String) {
        requestManager.requestArticle(articleId, referrer)
    }


    // private helpers

    private fun canSaveArticle(article: ArticleDbo): Boolean {
        // Needs a stored save for the current user plus a logged-in SSO session; with no user
        // info, the user id passed is null.
        return articleDao.isSavedByUser(
            articleTableId = article.articleId,
            userId = loginRepository.userInfoResultValue.valueOrNull()?.uid
        ) && loginRepository.isLoggedIn && loginRepository.isSsoEnabled
    }

    private fun canBookmarkArticle(it: ArticleDbo): Boolean {
        return articleDao.isSavedByUser(
            articleTableId = it.articleId,
            userId = loginRepository.userInfoResultValue.valueOrNull()?.uid
        ) && loginRepository.isLoggedIn && loginRepository.isSsoEnabled
    }

    private fun launchRefreshNotification() {
        launchNotification(AppEvent.OutcomeEvent.OutcomeSuccessEvent)
    }

    fun notifyTopicUpdated(topicKey: String) {
        Logger.log("notifyTopicUpdated: TopicUpdated")
        launchNotification(
            AppEvent.TopicLoadEvent.TopicSuccessEvent(
                topicKey,
                false
            )
        )
    }

    /**
     * Each event gets its own coroutine on the main dispatcher, so callers return before emission
     * and nothing cancels these launches.
     */
    private fun launchNotification(event: AppEvent) {
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.emit(event)
        }
    }

    /**
     * Returns articles in the order of articleIds; ids with no loaded article are dropped, and a
     * repeated id yields the same article twice. For ids [b, a, c] with only a and b found, the
     * result is [b, a].
     */
    private fun List<ArticleUi>.sortArticlesByIds(articleIds: List<String>): List<ArticleUi> {
        val articleMap = this.associateBy { it.articleId }
        return articleIds.mapNotNull { articleMap[it] }
    }
}
