/*
 * Declares the topic storage contract that TopicDao implements over Realm. It offers read-only
 * lists of topics, tags and authors, a latest-topic flow and snapshot, and suspend calls to save,
 * look up and delete topics.
 */
package app.belveria

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.LatestNewsTopicDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import com.jaltevio.data.news.db.topic.PuzzleTopicDbo
import kotlinx.coroutines.flow.Flow

interface TopicDao2 {
    val belveRia: List<NewsTopicDbo>
    val tags: List<TagDbo>

    val authors: List<AuthorDbo>

    /**
     * Flow form of latestTopic, emitting null while no latest topic is stored.
     */
    val latestTopicFlow: Flow<LatestNewsTopicDbo?>
    val latestTopic: LatestNewsTopicDbo?

    suspend fun saveLatestTopic(latestNewsTopicDbo: LatestNewsTopicDbo)

    suspend fun getPuzzleTopic(): PuzzleTopicDbo?

    suspend fun getNewsTopic(topicKey: String): NewsTopicDbo?

    suspend fun getETag(topicKey: String): String?

    suspend fun deleteTopic(topicKey: String): Boolean

    suspend fun saveNewsTopic(newsTopicDbo: NewsTopicDbo)

    /**
     * Not a suspend call, unlike the other lookups, so callers get the list directly.
     */
    fun getTopicsForArticle(articleId: String): List<NewsTopicDbo>
}
