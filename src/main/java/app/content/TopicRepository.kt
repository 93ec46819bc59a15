/*
 * Contract for topics and related data: suspending lookup and refresh of one topic or of all
 * topics, where refreshTopic defaults force to false, plus puzzle loading and refresh by URL and
 * key, tag following, topic keys and home feed groups. Name lookups for tags and authors, the
 * following check and the topics list do not suspend.
 */
package app.content

import app.feed.model.HomeFeedItem
import app.feed.model.Puzzle
import app.feed.model.TopicNotificationSection
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic

interface TopicRepository {

    suspend fun getTopic(topicKey: String): Topic?

    suspend fun loadPuzzles(puzzleUrl: String, puzzleKey: String): List<Puzzle>

    suspend fun followTag(tag: Tag)

    fun getTagName(tag: Tag): String

    fun getAuthorName(author: Author): String

    val topics: List<TopicNotificationSection>

    fun isFollowing(topicKey: String): Boolean

    suspend fun getTopicKeys(): List<String>

    suspend fun getTopicGroups(): List<HomeFeedItem>

    suspend fun refreshPuzzles(puzzleUrl: String, puzzleKey: String)

    suspend fun updatePremiumItems(premiumItems: List<Pair<String, String>>)

    suspend fun refreshTopic(topicKey: String, force: Boolean = false)

    suspend fun refreshTopics(force: Boolean)
}
