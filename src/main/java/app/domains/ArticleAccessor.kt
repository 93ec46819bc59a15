/*
 * Serves article data to the UI layer by reading stored articles and topics and mapping them to
 * ArticleUi, each with a topic key and a saved flag. The latest-news topic is exposed as a flow
 * that re-emits whenever the topic or the saved-id list changes. Other reads get the saved flag
 * from the stored saved state combined with login and SSO status, or set it to false. Content
 * lookups turn an article's lead media and its separately stored content into Content or
 * GalleryContent. Removal marks an article read, then posts topic-updated and success events on
 * the event bus.
 */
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
import app.logging.Logger
import com.github.michaelbull.result.get
import org.mongodb.kbson.BsonObjectId
import result.Result
import result.getOrNull
import app.belveria.TopicDao2

class ArticleAccessor(
    private val requestManager: ArticleRequestManager,
    private val articleDao: ArticleDaoRepository,
    private val topicDao: TopicDao2,
    private val contentDao: ContentDao,
    userSavedArticlesRepository: ArticleIdSource,
    private val instagramAccessor: InstagramAccessor,
    private val loginRepository: AuthManager
) : ArticleRepository {

    /**
     * Feeds the latest-news flow, so each new list of saved ids re-maps the whole latest topic.
     */
    val savedArticleIds: Flow<List<String>> = userSavedArticlesRepository.articleIds

    // LATEST ARTICLES

    private val latestNewsArticles = combine(
        topicDao.latestTopicFlow,
        savedArticleIds
    ) { latestTopic, savedIds ->
        latestTopic?.articles?.toList().orEmpty().map {
            it.toArticleUi(
                topicKey = "latestNewsTopic",
                isSaved = savedIds.contains(it.id)
            )
        }
    }

    // OBSERVE

    override fun observeArticles(): Flow<List<ArticleUi>> = latestNewsArticles

    // GET

    override fun getArticle(articleId: String, articleOwnerUrl: String): ArticleUi? {
        // Returns null when no article matches both the id and the owner URL; the topic key is
        // empty because this lookup is not tied to a topic.
        return articleDao.findArticle(articleId, articleOwnerUrl)?.let {
            it.toArticleUi(
                topicKey = "",
                isSaved = canBookmarkArticle(it)
            )
        }
    }

    override suspend fun loadArticle(articleId: String): ArticleUi? {
        // The saved flag is false here whatever the user has saved.
        return articleDao.getArticle(articleId)?.toArticleUi(
            topicKey = "",
            isSaved = false
        )
    }

    override suspend fun loadArticles(articleIds: List<String>): List<ArticleUi> {
        // The DAO's order is not relied on; sortArticlesByIds restores the requested order and
        // drops ids with no stored article, so ids [b, a, c] with only a and b stored give [b, a].
        return articleDao.getArticlesByIds(articleIds).map {
            it.toArticleUi(
                topicKey = "",
                isSaved = canSaveArticle(it)
            )
        }.sortArticlesByIds(articleIds)
    }

    override suspend fun loadArticlesForTopic(topicKey: String): List<ArticleUi> {
        // Returns an empty list when the topic is not found or has no articles.
        return topicDao.getNewsTopic(topicKey)?.articles?.toList()?.map {
            it.toArticleUi(
                topicKey = topicKey,
                isSaved = canBookmarkArticle(it)
            )
        }.orEmpty()
    }

    // CONTENT

    override suspend fun loadContent(articleId: String): Content? {
        // Null when the article is missing or has no lead media.
        return articleDao.getArticle(articleId)?.leadMedia?.toContent()
    }

    override suspend fun loadContents(key: TopicArticleKey): List<Content> {
        // articleId must be non-null or this throws. The article's own content comes first,
        // followed by the content stored for it separately.
        return (listOfNotNull(articleDao.getArticle(key.articleId!!)?.leadMedia) +
                contentDao.findContentByArticleId(key.articleId!!)).map { it.toContent() }
    }

    override suspend fun loadGalleryContent(contentTableId: String): GalleryContent? {
        return contentDao.findContentById(BsonObjectId(contentTableId))?.toGalleryContent()
    }

    override suspend fun getInstagramEmbed(
        key: TopicArticleKey,
        instagramId: String
    ): String {
        // Yields an empty string whenever getOrNull gives null, so callers see no error.
        return instagramAccessor.getInstagramHtml(instagramId).getOrNull() ?: ""
    }

    override suspend fun deleteArticle(articleId: String) {
        // The read flag is written and awaited before any event is sent, so listeners that reload
        // a topic already see the article marked.
        coroutineScope { async { articleDao.markAsRead(articleId, true) }.await() }
        deleteArticles(listOf(articleId))
    }

    override suspend fun deleteArticles(articleIds: List<String>) {
        // Null or empty topic lists are skipped and topics are deduplicated by key, so articles x
        // in [t1, t2] and y in [t2] give events for t1 and t2, then one success event; an empty id
        // list still sends the success event.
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
        // The uid is null when the user info result holds no value; the result is true only when
        // the stored saved state holds and the user is logged in with SSO enabled.
        return articleDao.isSavedByUser(
            articleId = article.id,
            userId = loginRepository.userInfoResultValue.get()?.uid
        ) && loginRepository.isLoggedIn && loginRepository.isSsoEnabled
    }

    private fun canBookmarkArticle(it: ArticleDbo): Boolean {
        return articleDao.isSavedByUser(
            articleId = it.id,
            userId = loginRepository.userInfoResultValue.get()?.uid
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

    private fun launchNotification(event: AppEvent) {
        // Each call starts a new main-dispatcher scope tied to no lifecycle, and this method
        // returns without waiting for the emit.
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.emit(event)
        }
    }

    private fun List<ArticleUi>.sortArticlesByIds(articleIds: List<String>): List<ArticleUi> {
        // If two items share an articleId, associateBy keeps the last one.
        val articleMap = this.associateBy { it.articleId }
        return articleIds.mapNotNull { articleMap[it] }
    }
}
