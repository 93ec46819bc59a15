/*
 * Copies a user's selected config topics, tags and authors from Realm into saved-topic records,
 * run as an app initializer. initialize launches migrateIxdaVio on the injected scope, which
 * checks the settings store, takes the user ID from the auth manager and starts a write on the
 * given dispatcher. The state field moves from Initialised to Ongoing to Completed as the work
 * proceeds.
 */
package app.domains

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.ixdavio.SavedTopicDbo
import com.jaltevio.data.news.db.tag.TagDbo
import auth3.AuthManager
import auth3.SettingsStore
import app.content.AppInitializer
import app.content.ProgressState
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger

class IxdaVioDBMigrationServiceImp(
    private val realm: Realm,
    private val userPrefs: SettingsStore,
    private val userRepository: AuthManager,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) : AppInitializer {

    private var migrationJob: Job? = null

    /**
     * Stays Initialised when the refresh token is null, or when the tutorial is unseen but
     * permission is granted, since neither path sets it.
     */
    override var state: ProgressState = ProgressState.Initialised

    override fun initialize() {
        scope.launch { migrateIxdaVio() }
    }

    fun migrateIxdaVio() {
        Logger.log("Saved topics migration started")
        when {
            // Branches are checked in order, so a user who has seen the tutorial is marked
            // Completed at once and nothing is copied.
            userPrefs.hasSeenTutorial() -> {
                userPrefs.flushWrites()
                state = ProgressState.Completed
            }

            // Reached only when the tutorial is unseen. If permission is granted, no branch
            // matches and nothing is flushed or copied.
            !userPrefs.hasSeenTutorial() && !userPrefs.hasPermission() -> {
                // The refresh token serves as the user ID stored on each saved topic.
                val userID = userRepository.getRefreshToken()
                if (userID == null) {
                    userPrefs.flushWrites()
                    return
                }

                // The copy runs asynchronously; Completed is set once the write has finished.
                migrationJob = scope.launch(
                    dispatcher + CoroutineName("IxdaVioDBMigration")
                ) {
                    state = ProgressState.Ongoing
                    // All three copies run inside one write transaction, so they commit together.
                    realm.write {
                        copyTopics(userID, this)
                    }
                    Logger.log("Saved topics migration completed")
                    state = ProgressState.Completed
                }
                // This runs right after the launch and does not wait for the copy job to finish.
                userPrefs.flushWrites()
            }
        }
    }

    // Copies every selected config topic, tag and author into a saved topic for the given user.
    private fun copyTopics(userID: String, mutableRealm: MutableRealm) {
        val configTags = mutableRealm.query<ConfigTopicDbo>(
            "isSelected == $0",
            true
        )
            .find()

        val tags = mutableRealm
            .query<TagDbo>(
                "isSelected == $0",
                true
            )
            .find()

        val authors = mutableRealm
            .query<AuthorDbo>(
                "isSelected == $0",
                true
            )
            .find()

        configTags.forEach {
            val newTopic = SavedTopicDbo().apply {
                this.userId = userID
                // For example, groupKey news and key sport give the topic key news_sport.
                this.topicKey = it.groupKey + "_" + it.key
                this.order = it.orderIndex
            }
            mutableRealm.copyToRealm(newTopic)
        }

        tags.forEach {
            val newTopic = SavedTopicDbo().apply {
                this.userId = userID
                this.tagId = it.tagId
                this.order = it.orderIndex
            }
            mutableRealm.copyToRealm(newTopic)
        }

        authors.forEach {
            val newTopic = SavedTopicDbo().apply {
                this.userId = userID
                // The author ID is stored in its string form.
                this.authorId = it.authorId.toString()
                this.order = it.orderIndex
            }
            mutableRealm.copyToRealm(newTopic)
        }
    }
}
