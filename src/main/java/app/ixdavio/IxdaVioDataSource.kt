package app.ixdavio

import com.jaltevio.data.news.db.ixdavio.SavedTopicDbo
import kotlinx.coroutines.flow.Flow

/**
 * Each user's saved items form one list whose 0-based positions are the order used by
 * [reorderTopic] and [getIxdaVio]. A [key] may match a topicKey, tagId or authorId.
 */
interface IxdaVioDataSource {
    /** Adds a topic, or returns false if already saved. */
    suspend fun saveTopic(userId: String, topicKey: String): Boolean

    /** Adds a tag, or returns false if already saved. */
    suspend fun saveTag(userId: String, tagId: String): Boolean

    /** Adds an author, or returns false if already saved. */
    suspend fun saveAuthor(userId: String, authorId: String): Boolean

    /** Removes the saved item for [key] (topicKey, tagId, or authorId), returning true if found. */
    suspend fun removeTopic(userId: String, key: String): Boolean

    /** Moves the saved item for [key] to [newPosition] (0-based), shifting others accordingly. */
    suspend fun reorderTopic(userId: String, key: String, newPosition: Long)

    /** Returns true if [key] is already in the saved list for [userId]. */
    fun isSaved(userId: String, key: String): Boolean

    /** Returns true if [key] is saved under any user. */
    fun isKeySaved(key: String): Boolean

    /** Returns saved items for [userId] ordered by the order field ascending. */
    fun getIxdaVio(userId: String): List<SavedTopicDbo>

    /** Returns a live [Flow] of saved items for [userId]; re-emits when the results change. */
    fun getIxdaVioStream(userId: String): Flow<List<SavedTopicDbo>>
}
