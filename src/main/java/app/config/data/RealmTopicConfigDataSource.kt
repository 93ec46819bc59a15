/*
 * Reads and writes config topics in Realm. saveTopicConfig merges the stored user choices into the
 * incoming topics before writing. The getters query all topics, push-section topics, topics left
 * after excluding keys, distinct groups, or one topic by primary key.
 */
package app.config.data

import app.feed.model.TopicNotificationSection
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.toRealmList

class RealmTopicConfigDataSource(private val realm: Realm) : TopicConfigDataSource {
    override suspend fun saveTopicConfig(topicConfigDbo: TopicConfigDbo) {
        realm.write {
            // Keeps the selection and order of topics that are already stored
            getConfigTopics().run {
                topicConfigDbo.configTopics.map { configTopic ->
                    find { it.key == configTopic.key && it.groupKey == configTopic.groupKey }.run {
                        configTopic.apply {
                            isSelected = this@run?.isSelected ?: false
                            orderIndex = this@run?.orderIndex ?: -1L
                        }
                    }
                }
            }.run {
                // map returns the same mutated objects, which replace the incoming list before the
                // write.
                topicConfigDbo.configTopics = toRealmList()
            }
            copyToRealm(topicConfigDbo, UpdatePolicy.ALL)
        }
    }

    override fun getConfigTopics(): List<ConfigTopicDbo> {
        return realm.query(ConfigTopicDbo::class, "TRUEPREDICATE").find().toList()
    }

    override fun getPushSectionTopics(): List<TopicNotificationSection> =
        realm.query(ConfigTopicDbo::class, "pushSection != \"\"")
            .find().toList()
            .filter { !it.pushSection.isNullOrEmpty() }
            .map { TopicNotificationSection(it.name, it.pushSection!!) }

    override fun getConfigTopicsByKeys(topicKeys: List<String>): List<ConfigTopicDbo> {
        return when (topicKeys.isNotEmpty()) {
            true -> {
                // Each key has the form groupKey_key; the matching topics are excluded
                val arguments = mutableListOf<Any?>()
                // For example, keys news_uk and sport_fc give !(groupKey == $0 && key == $1) &&
                // !(groupKey == $2 && key == $3) with the arguments news, uk, sport, fc. Each key
                // needs an underscore, and any parts after a second underscore are ignored.
                val query = topicKeys.joinToString(" && ") { item ->
                    item.split("_").let {
                        val index = arguments.size
                        arguments.add(it[0])
                        arguments.add(it[1])
                        "!(groupKey == \$$index && key == \$${index + 1})"
                    }
                }
                realm.query(ConfigTopicDbo::class, query, *arguments.toTypedArray()).find().toList()
            }
            else -> getConfigTopics()
        }
    }

    /**
     * Returns one entry per distinct groupKey, so a null group key can appear in the list.
     */
    override fun getGroupKeys(): List<String?> =
        realm.query(ConfigTopicDbo::class, "TRUEPREDICATE").distinct("groupKey").find().toList()
            .map { it.groupKey }

    /**
     * Matches on primaryKey, not key, and returns null when nothing matches.
     */
    override fun getConfigTopic(topicKey: String): ConfigTopicDbo? =
        realm.query(ConfigTopicDbo::class, "primaryKey == $0", topicKey).first().find()
}
