/*
 * Keeps each user's saved topics, tags and authors as SavedTopicDbo rows in Realm, ordered in one
 * list per user by a Long order field. Each suspending change runs a single realm.write
 * transaction whose block calls a private MutableRealm helper, so counting, shifting and inserting
 * or deleting happen together. New rows are appended at the user's current row count. Removal
 * shifts later rows up to close the gap, and a move shifts the rows between the old and new slots
 * by one. Reads query the realm directly, and the stream re-emits sorted snapshots when the
 * results change.
 */
package app.ixdavio

import com.jaltevio.data.news.db.ixdavio.SavedTopicDbo
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.query.RealmQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class IxdaVioDao(private val realm: Realm) : IxdaVioDataSource {

    // ── Private write helpers (called from within write { } transactions) ────

    private fun queryByUser(userId: String): RealmQuery<SavedTopicDbo> =
        realm.query(SavedTopicDbo::class, "userId == $0", userId).sort("order")

    /**
     * Matches a row whose topicKey, tagId or authorId equals key; if several rows match, only the
     * first one found is used.
     */
    private fun MutableRealm.querySavedTopic(userId: String, key: String): SavedTopicDbo? =
        query(
            SavedTopicDbo::class,
            "userId == $0 && (topicKey == $1 || tagId == $1 || authorId == $1)",
            userId, key
        ).find().firstOrNull()

    /**
     * Returns null when this topicKey is already saved for the user, which saveTopic turns into
     * false.
     */
    private fun MutableRealm.insertTopicIfAbsent(userId: String, topicKey: String): SavedTopicDbo? {
        if (query(
                SavedTopicDbo::class,
                "userId == $0 && topicKey == $1",
                userId, topicKey
            ).find().isNotEmpty()
        ) return null
        // Appending at the row count keeps orders dense from 0, since removals also close gaps;
        // with three saved rows, the new one gets order 3.
        val currentCount = query(SavedTopicDbo::class, "userId == $0", userId).find().size
        return copyToRealm(
            SavedTopicDbo().apply {
                this.userId = userId
                this.topicKey = topicKey
                order = currentCount.toLong()
            }
        )
    }

    /**
     * Same append rule as insertTopicIfAbsent, but duplicates are detected by tagId.
     */
    private fun MutableRealm.insertTagIfAbsent(userId: String, tagId: String): SavedTopicDbo? {
        if (query(
                SavedTopicDbo::class,
                "userId == $0 && tagId == $1",
                userId, tagId
            ).find().isNotEmpty()
        ) return null
        val currentCount = query(SavedTopicDbo::class, "userId == $0", userId).find().size
        return copyToRealm(
            SavedTopicDbo().apply {
                this.userId = userId
                this.tagId = tagId
                order = currentCount.toLong()
            }
        )
    }

    /**
     * Same append rule as insertTopicIfAbsent, but duplicates are detected by authorId.
     */
    private fun MutableRealm.insertAuthorIfAbsent(userId: String, authorId: String): SavedTopicDbo? {
        if (query(
                SavedTopicDbo::class,
                "userId == $0 && authorId == $1",
                userId, authorId
            ).find().isNotEmpty()
        ) return null
        val currentCount = query(SavedTopicDbo::class, "userId == $0", userId).find().size
        return copyToRealm(
            SavedTopicDbo().apply {
                this.userId = userId
                this.authorId = authorId
                order = currentCount.toLong()
            }
        )
    }

    private fun MutableRealm.removeSavedTopic(userId: String, key: String): Boolean {
        val item = querySavedTopic(userId, key) ?: return false
        val removedOrder = item.order

        // Decrement order of all items below the removed one
        val toUpdate = query(
            SavedTopicDbo::class,
            "userId == $0 && order > $1",
            userId, removedOrder
        ).find()
        // Removing order 1 from rows 0,1,2,3 turns 2 and 3 into 1 and 2.
        for (savedTopic in toUpdate) {
            savedTopic.order = savedTopic.order - 1
        }

        // Delete the item
        val latest = findLatest(item) ?: return false
        delete(latest)
        return true
    }

    private fun MutableRealm.moveTopicTo(userId: String, key: String, newPosition: Long) {
        val item = querySavedTopic(userId, key) ?: return
        val oldPosition = item.order

        // Moving from 3 to 1 shifts rows 1..2 by +1 to 2..3, and moving from 1 to 3 shifts rows
        // 2..3 by -1 to 1..2. Equal positions return with nothing changed.
        val (shiftStart, shiftEnd, delta) = when {
            oldPosition > newPosition -> Triple(newPosition, oldPosition - 1, 1L)
            oldPosition < newPosition -> Triple(oldPosition + 1, newPosition, -1L)
            else -> return
        }

        // The range never includes oldPosition, so the moved item is left out here and gets its
        // new order last.
        query(
            SavedTopicDbo::class,
            "userId == $0 && (order >= $1 && order <= $2)",
            userId, shiftStart, shiftEnd
        ).find()
            .toList()
            .forEach { it.order = it.order + delta }

        item.order = newPosition
    }

    // ── IxdaVioDataSource ─────────────────────────────────────────────────

    override suspend fun saveTopic(userId: String, topicKey: String): Boolean =
        realm.write { insertTopicIfAbsent(userId, topicKey) } != null

    /**
     * Each save method returns true only when the helper inserted a new row.
     */
    override suspend fun saveTag(userId: String, tagId: String): Boolean =
        realm.write { insertTagIfAbsent(userId, tagId) } != null

    override suspend fun saveAuthor(userId: String, authorId: String): Boolean =
        realm.write { insertAuthorIfAbsent(userId, authorId) } != null

    /**
     * Returns false when no row for the user matches key.
     */
    override suspend fun removeTopic(userId: String, key: String): Boolean =
        realm.write { removeSavedTopic(userId, key) }

    /**
     * An unknown key or an unchanged position leaves the list as it was.
     */
    override suspend fun reorderTopic(userId: String, key: String, newPosition: Long) {
        realm.write { moveTopicTo(userId, key, newPosition) }
    }

    override fun isSaved(userId: String, key: String): Boolean =
        realm.query(
            SavedTopicDbo::class,
            "userId == $0 && (topicKey == $1 || tagId == $1 || authorId == $1)",
            userId, key
        ).find().isNotEmpty()

    /**
     * Unlike isSaved, this matches rows of every user.
     */
    override fun isKeySaved(key: String): Boolean =
        realm.query(
            SavedTopicDbo::class,
            "topicKey == $0 || tagId == $0 || authorId == $0",
            key
        ).find().isNotEmpty()

    /**
     * Results come back sorted ascending by order through queryByUser.
     */
    override fun getIxdaVio(userId: String): List<SavedTopicDbo> =
        queryByUser(userId).find()

    /**
     * Each change's list is copied into a plain List before it is emitted.
     */
    override fun getIxdaVioStream(userId: String): Flow<List<SavedTopicDbo>> =
        queryByUser(userId)
            .asFlow()
            .map { resultsChange -> resultsChange.list.toList() }
}
