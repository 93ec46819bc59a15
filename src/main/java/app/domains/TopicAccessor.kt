/*
 * TopicAccessor serves topics from local stores and config, and hands network refreshes to the
 * topic request manager. getTopic picks a source from the shape of the key. Keys containing "_tag"
 * become tag topics, keys starting with "_authors" become author topics, keys starting with
 * "premium_" become stored premium topics, and any other key becomes a config topic. The refresh
 * methods compare timestamps with ttlMillis before they request data. A single topic uses the
 * manager's last request time, while the whole home feed uses lastRefreshTime, which is kept only
 * in this instance's memory.
 */
package app.domains

import app.authors.AuthorRepository
import app.authors.toAuthor
import cachekeys.CacheKeys
import app.config.data.AppConfigDao
import app.config.data.toTopic
import app.config.data.HomeConfigDao
import app.config.data.TopicConfigDataSource
import app.content.TopicRepository
import app.feed.model.HomeFeedItem
import app.feed.model.ListStyle
import app.feed.model.Puzzle
import app.feed.model.TopicNotificationSection
import app.feed.model.asArticleStyle
import homefeed.HomeFeedTopic
import app.logging.Logger
import app.subscription.AppConfig
import app.belveria.toPremiumTopic
import app.belveria.TopicDao2
import app.util.ttlMillis
import com.google.common.util.concurrent.UncheckedExecutionException
import com.jaltevio.data.news.remote.request.TopicRequestManageable
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.authorTopic
import com.jaltevio.domain.model.tagTopic
import puzzle.toPuzzle
import tags.TagRepository
import tags.toTag
import kotlinx.coroutines.runBlocking

class TopicAccessor(
    private val topicRequestManager: TopicRequestManageable,
    private val topicConfigDataSource: TopicConfigDataSource,
    private val appConfigDao: AppConfigDao,
    private val authorDao: AuthorRepository,
    private val tagDao: TagRepository,
    private val topicDao: TopicDao2,
    private val homeConfigDao: HomeConfigDao,
    private val flavorConfig: AppConfig
) : TopicRepository {

    /**
     * Starts at 0, so the first refreshTopics call counts as stale unless ttlMillis is larger than
     * the current epoch time in milliseconds.
     */
    private var lastRefreshTime = 0L

    /**
     * A topic is stale only when strictly more than ttlMillis has passed. For example, with a ttl
     * of 60000 and a last request at 1000, it is still fresh at 61000 and stale at 61001. The
     * local variable hides the field of the same name.
     */
    private fun isTopicStale(topicKey: String): Boolean {
        val lastRefreshTime = topicRequestManager.getTopicLastRequestTimestamp(topicKey)
        val now = System.currentTimeMillis()
        return now - lastRefreshTime > ttlMillis
    }

    /**
     * Applies the same strict comparison to the timestamp of a whole-feed refresh.
     */
    private fun isRefreshStale(refreshTime: Long): Boolean {
        val now = System.currentTimeMillis()
        return now - refreshTime > ttlMillis
    }

    override val topics: List<TopicNotificationSection>
        get() = topicConfigDataSource.getPushSectionTopics()

    override suspend fun getTopicKeys(): List<String> =
        topicConfigDataSource.getGroupKeys().filterNotNull()

    override suspend fun getTopic(topicKey: String): Topic? {
        // Tag and author topics get the list API URL and config id, with null turned into empty
        // strings; premium and config topics get none here.
        val (listApiUrl, configId) = when {
            // contains matches "_tag" anywhere in the key and this branch is checked first, so a
            // key such as "premium_tag_5" falls into the tag branch.
            topicKey.contains("_tag") -> {
                appConfigDao.listApi.orEmpty() to appConfigDao.id.orEmpty()
            }
            topicKey.startsWith("_authors") -> {
                appConfigDao.listApi.orEmpty() to appConfigDao.id.orEmpty()
            }
            else -> {
                null to null
            }
        }

        return when {
            topicKey.contains("_tag") -> {
                // "_tag_42" gives 42. If the text after "_tag_" is not a number, or the delimiter
                // is missing so the whole key is kept, toLong throws NumberFormatException.
                val tagId = topicKey.substringAfter("_tag_").toLong()
                // Returns null when the tag is not stored locally. The eTag is looked up by the
                // tag id written as a string.
                tagDao.getTagById(tagId)?.toTag()?.let { tag ->
                    tag.tagTopic(
                        listApiUrl.orEmpty(), configId.orEmpty(),
                        eTag = topicDao.getETag(tagId.toString()),
                        adId = appConfigDao.adId,
                        videoAdId = appConfigDao.videoAdId,
                        areSubscriptionsEnabled = flavorConfig.isOfflineEnabled,
                    )
                }
            }
            topicKey.startsWith("_authors") -> {
                // "_authors_17" gives 17. The eTag is looked up by that id as a string, whichever
                // author record is found.
                val authorId = topicKey.substringAfter("_authors_").toLong()
                // Falls back to the premium author when no regular author topic can be built
                authorDao.findAuthor(authorId)?.toAuthor()?.let { author ->
                    author.authorTopic(
                        listApiUrl.orEmpty(), configId.orEmpty(),
                        eTag = topicDao.getETag(authorId.toString()),
                        adId = appConfigDao.adId,
                        videoAdId = appConfigDao.videoAdId,
                        areSubscriptionsEnabled = flavorConfig.isOfflineEnabled
                    )
                } ?: authorDao.findPremiumAuthor(authorId)?.toAuthor()?.let { author ->
                    author.authorTopic(
                        listApiUrl.orEmpty(), configId.orEmpty(),
                        eTag = topicDao.getETag(authorId.toString()),
                        adId = appConfigDao.adId,
                        videoAdId = appConfigDao.videoAdId,
                        areSubscriptionsEnabled = flavorConfig.isOfflineEnabled
                    )
                }
            }
            topicKey.startsWith("premium_") -> {
                // Builds the topic from the stored news topic for the full key, passing the
                // "premium_" prefix and the ad ids.
                topicDao.getNewsTopic(topicKey)?.let { dbo ->
                    dbo.toPremiumTopic("premium_", appConfigDao.adId, appConfigDao.videoAdId)
                }
            }
            else -> {
                // Returns null when the config has no topic for this key.
                topicConfigDataSource.getConfigTopic(topicKey)?.let { dbo ->
                    dbo.toTopic()
                }
            }
        }
    }

    /**
     * Returns an empty list when there is no stored puzzle topic or it holds no puzzles.
     */
    override suspend fun loadPuzzles(puzzleUrl: String, puzzleKey: String): List<Puzzle> =
        topicDao.getPuzzleTopic()?.puzzles?.map { it.toPuzzle() } ?: emptyList()

    override suspend fun followTag(tag: Tag) {
        // Saves the tag only when no tag with that id is stored yet, so an existing record is
        // never overwritten.
        if (tagDao.getTagById(tag.id.toLong()) == null) {
            tagDao.saveTag(tag)
        }
    }

    /**
     * Returns the cache key built from the tag id.
     */
    override fun getTagName(tag: Tag): String =
        CacheKeys.tagKey(tag.id)

    override fun getAuthorName(author: Author): String =
        CacheKeys.authorKey(author.authorId)

    override suspend fun getTopicGroups() = homeConfigDao.fetchHomeConfigItems().mapNotNull {
        // Skips home config items that have no config topic or whose topic converts to null, and
        // keeps the order of the rest.
        val topic = it.configTopicDbo?.let { dbo -> dbo.toTopic() } ?: return@mapNotNull null
        HomeFeedItem(it.presentingCount, topic, it.sectionStyle.asArticleStyle(), ListStyle.fromStyleName(it.listStyle))
    }

    /**
     * Answers from the request manager's loading state for this key.
     */
    override fun isFollowing(topicKey: String): Boolean = topicRequestManager.isLoading(topicKey)

    override suspend fun refreshTopic(topicKey: String, force: Boolean) {
        // force skips the staleness check.
        if (force || isTopicStale(topicKey)) {
            requestTopic(topicKey)
        }
    }

    override suspend fun refreshPuzzles(puzzleUrl: String, puzzleKey: String) =
        topicRequestManager.requestDataForPuzzle(puzzleUrl, puzzleKey)

    override suspend fun refreshTopics(force: Boolean) {
        if (force || isRefreshStale(lastRefreshTime)) {
            refreshAllTopics()
        }
    }

    override suspend fun updatePremiumItems(premiumItems: List<Pair<String, String>>) =
        topicRequestManager.requestDataForPremiumTab(premiumItems)

    private suspend fun refreshAllTopics() {
        // The time is set before the request is made, so a request that fails and is logged still
        // counts as a refresh until ttlMillis passes.
        lastRefreshTime = System.currentTimeMillis()
        requestHomeFeedTopics()
    }

    private fun requestTopic(topicKey: String) {
        try {
            // runBlocking blocks the calling thread until the topic is built and requested. No
            // request is made when getTopic returns null.
            runBlocking {
                getTopic(topicKey)?.let { requestTopics(listOf(it)) }
            }
        } catch (e: UncheckedExecutionException) {
            Logger.instance.error(e)
        } catch (e: NoSuchElementException) {
            Logger.instance.error(e)
        }
    }

    private suspend fun requestTopics(topics: List<Topic>) {
        topicRequestManager.requestDataFor(topics)
    }

    private suspend fun requestHomeFeedTopics() = try {
        topicRequestManager.requestHomeFeedData(
            homeConfigDao.fetchHomeConfigItems().mapNotNull {
                it.configTopicDbo?.let { dbo ->
                    dbo.toTopic()?.let { topic ->
                            HomeFeedTopic(topic, it.presentingCount)
                        }
                }
            }
        )
    } catch (e: UncheckedExecutionException) {
        // Failures are logged and not rethrown, so refreshTopics returns normally after them.
        Logger.instance.error(e)
    } catch (e: NoSuchElementException) {
        Logger.instance.error(e)
    }
}
