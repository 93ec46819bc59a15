/*
 * Keeps a user's followed topics in step with a remote store keyed by the refresh token, and turns
 * the stored records into Topic objects. A live flow uses the remote stream only while the user is
 * logged in and emits empty lists otherwise, while one-shot suspend calls read, follow, reorder
 * and remove entries. Each stored record is resolved by topic key, tag id or author id, in that
 * order. Tag and author topics also take the list URL, config id and ad ids from a config that is
 * loaded once, on first use.
 */
package app.domains

import auth3.AuthManager
import app.authors.AuthorRepository
import app.authors.toAuthor
import app.config.data.toTopic
import app.config.data.TopicConfigDataSource
import app.content.TopicProgressStore
import auth.RegistrationState
import com.jaltevio.data.news.db.ixdavio.SavedTopicDbo
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.authorTopic
import com.jaltevio.domain.model.tagTopic
import app.subscription.AppConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.ixdavio.IxdaVioDataSource
import tags.TagRepository
import tags.toTag
import app.belveria.TopicDao2

internal class UserFollowedTopicsAccessor(
        private val userRepository: AuthManager,
        private val ixdaVioDataSource: IxdaVioDataSource,
        private val topicConfigDataSource: TopicConfigDataSource,
        private val topicDao: TopicDao2,
        private val tagDao: TagRepository,
        private val authorDao: AuthorRepository,
        private val configProvider: AppConfigProvider,
        private val flavorConfig: AppConfig,
        private val scope: CoroutineScope,
        private val ioDispatcher: CoroutineDispatcher
) : TopicProgressStore {

    /**
     * The config is read from the provider at most once, when the first tag or author record needs
     * it, and is then reused for the accessor's lifetime.
     */
    private val configLazy = lazy { loadConfig() }

    /**
     * flatMapLatest cancels the previous inner stream whenever user info changes, so a logout
     * stops the remote stream and a new login starts one with the current token.
     */
    private val topicsFlow: Flow<List<Topic>> = userRepository.userInfoFlow
        .flatMapLatest { userInfo ->
            when (userInfo.registrationState) {
                RegistrationState.Unregistered -> flowOf(emptyList())
                RegistrationState.Registered -> flowOf(emptyList())
                // A missing refresh token is passed on as an empty string rather than skipping the
                // stream.
                RegistrationState.LoggedIn -> ixdaVioDataSource.getIxdaVioStream(userRepository.getRefreshToken().orEmpty()).map { ixdaVioList  -> ixdaVioList.toTopicList() }
            }                
        }

    private fun loadConfig(): Config {
        return configProvider.get()
    }

    private fun getConfig(): Config {
        return configLazy.value
    }

    /**
     * Records that match no config topic, tag or author are dropped, so the result can be shorter
     * than the input, but the input order is kept.
     */
    private suspend fun List<SavedTopicDbo>.toTopicList(): List<Topic> {
        val topics = mutableListOf<Topic>()
        forEach { savedTopic ->
            val topicKey = savedTopic.topicKey
            val tagId = savedTopic.tagId
            val authorId = savedTopic.authorId
            var topic: Topic? = null
            // A record with a topic key uses only that key, even if its tag or author id is also
            // set.
            if (topicKey != null) {
                topic = topicConfigDataSource.getConfigTopic(topicKey)?.toTopic()
            } else if (tagId != null) {
                tagDao.getTagById(tagId.toLong())?.let { tag ->
                    tag.toTag()?.let { tag ->
                        val listApiUrl = getConfig().listApiUrl
                        val configId = getConfig().configId
                        // The tag id itself is the key for the icon lookup.
                        val iconUrl = topicDao.getETag(tagId)
                        topic = tag.tagTopic(listApiUrl, configId, iconUrl, getConfig().adUnitId, getConfig().videoAdId, flavorConfig.isOfflineEnabled, true, savedTopic.order)
                    }
                }
            } else if (authorId != null) {
                authorDao.findAuthor(authorId.toLong())?.let { author ->
                    author.toAuthor()?.let { author ->
                        val listApiUrl = getConfig().listApiUrl
                        val configId = getConfig().configId
                        val iconUrl = topicDao.getETag(authorId)
                        topic = author.authorTopic(listApiUrl, configId, iconUrl, getConfig().adUnitId, getConfig().videoAdId, flavorConfig.isOfflineEnabled, true, savedTopic.order)
                    }
                }
                // No regular author topic could be built, so try the premium author record
                if(topic == null) {
                    // This fallback calls authorTopic without the flag and the saved order passed
                    // above, so those take whatever authorTopic uses when they are omitted.
                    authorDao.findPremiumAuthor(authorId.toLong())?.let { author ->
                        author.toAuthor()?.let { author ->
                            val listApiUrl = getConfig().listApiUrl
                            val configId = getConfig().configId
                            val iconUrl = topicDao.getETag(authorId)
                            topic = author.authorTopic(listApiUrl, configId, iconUrl, getConfig().adUnitId, getConfig().videoAdId, flavorConfig.isOfflineEnabled)
                        }
                    }
                }
            }
            topic?.let { topics.add(it) }
        }
        return topics
    }

    override suspend fun saveProgress(topic: Topic, newPosition: Long) {
        // Without a refresh token the call returns quietly and nothing is reordered.
        val userId = userRepository.getRefreshToken() ?: return        
        ixdaVioDataSource.reorderTopic(userId, topic.key.normalizeTopicKey(), newPosition)
    }
        
    override suspend fun hasCompletedTopic(topicKey: String): Boolean {
        val userId = userRepository.getRefreshToken() ?: return false
        var isFollowed = false
        // The work runs in the shared scope on the IO dispatcher, and join makes the caller wait
        // for it. If that job is cancelled before it sets the result, false is returned.
        val job = scope.launch(ioDispatcher) {
            isFollowed = when {
                // A key containing both "tag" and "author" is treated as a tag, and any other key
                // goes to saveTopic unchanged.
                topicKey.contains("tag") -> ixdaVioDataSource.saveTag(userId, topicKey.normalizeTopicKey())
                topicKey.contains("author") -> ixdaVioDataSource.saveAuthor(userId, topicKey.normalizeTopicKey())
                else -> ixdaVioDataSource.saveTopic(userId, topicKey)
            }                
        }
        job.join()
        return isFollowed
    }

    override fun observeTopics(): Flow<List<Topic>> {        
        return topicsFlow
    }
        
    override fun isTopicSaved(topicKey: String): Boolean {
        val userId = userRepository.getRefreshToken() ?: return false
        return ixdaVioDataSource.isSaved(userId, topicKey.normalizeTopicKey())
    }
        
    override suspend fun clearTopicProgress(topicKey: String): Boolean {
        val userId = userRepository.getRefreshToken() ?: return false
        var isRemoved = false
        val job = scope.launch(ioDispatcher) {
            isRemoved = ixdaVioDataSource.removeTopic(userId, topicKey.normalizeTopicKey())
            // The local topic row is deleted only when the remote removal succeeded and the key is
            // no longer reported as saved.
            if(isRemoved && !ixdaVioDataSource.isKeySaved(topicKey)) {
                topicDao.deleteTopic(topicKey)
            }
        }
        job.join()
        return isRemoved
    }

    override suspend fun getIxdaVio(): List<Topic> {
        val userId = userRepository.getRefreshToken() ?: return emptyList()
        // Records are resolved through toTopicList, so unknown tags and authors are already gone
        // before the isNotAppConfig filter.
        val ixdaVio = ixdaVioDataSource.getIxdaVio(userId).toTopicList()
        return ixdaVio.filter { it.isNotAppConfig }
    }

    override suspend fun getCompletedTopics(): List<Topic> {
        // Without a token every config topic is returned, so a signed-out user gets the full
        // config list.
        val userId = userRepository.getRefreshToken() ?: return topicConfigDataSource.getConfigTopics().map { it.toTopic() }
        // Only records with a topic key contribute here, and tag and author records are skipped.
        return ixdaVioDataSource.getIxdaVio(userId)
            .filter { it.topicKey != null }
            .mapNotNull { it.topicKey }
            .let { topicConfigDataSource.getConfigTopicsByKeys(it) }
            .map { it.toTopic() }
            .filter { it.isNotAppConfig }
    }

    override suspend fun getLastPosition(): Long {
        val userId = userRepository.getRefreshToken() ?: return 0L
        // The next position is the count of saved records, so three saved records give 3.
        return ixdaVioDataSource.getIxdaVio(userId).size.toLong()
    }

    /**
     * "news_tag_42" becomes "42" and "x_authors_7" becomes "7". If the marker is absent,
     * substringAfter returns the whole string, so "tagline" stays "tagline".
     */
    private fun String.normalizeTopicKey(): String {
        return when {
            contains("tag") -> substringAfter("_tag_")
            contains("author") -> substringAfter("_authors_")
            else -> this
        }
    }
}
