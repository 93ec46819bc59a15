/*
 * Declares config topic storage: a suspending save of a whole config, plus plain lookups of all
 * topics, push-section topics, topics minus given keys, group keys and one topic.
 */
package app.config.data

import app.feed.model.TopicNotificationSection
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo

interface TopicConfigDataSource {
    suspend fun saveTopicConfig(topicConfigDbo: TopicConfigDbo)
    fun getConfigTopics(): List<ConfigTopicDbo>
    fun getPushSectionTopics(): List<TopicNotificationSection>
    fun getConfigTopicsByKeys(topicKeys: List<String>): List<ConfigTopicDbo>
    fun getGroupKeys(): List<String?>
    fun getConfigTopic(topicKey: String): ConfigTopicDbo?
}
