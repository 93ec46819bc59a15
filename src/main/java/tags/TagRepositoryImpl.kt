/*
 * Keeps tags in Realm: saveTag opens a write transaction in which writeTag builds and upserts a
 * TagDbo, and getTagById reads one back.
 */
package tags

import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.domain.model.Tag
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy

class TagRepositoryImpl(private val realm: Realm) : TagRepository {

    private fun MutableRealm.writeTag(tag: Tag): TagDbo {
        val tagDbo = TagDbo().apply {
            this.name = tag.name
            this.tagId = tag.id.toString()
        }

        // UpdatePolicy.ALL overwrites an existing object with the same primary key instead of
        // failing.
        return copyToRealm(tagDbo, UpdatePolicy.ALL)
    }

    override suspend fun saveTag(tag: Tag) {
        realm.write { writeTag(tag) }
    }

    override fun getTagById(tagId: Long): TagDbo? {
        // tagId is stored as text, so the Long is formatted as a string to match; find() returns
        // null when no tag has that id.
        return realm.query(TagDbo::class, "tagId == \$0", "$tagId").first().find()
    }
}
