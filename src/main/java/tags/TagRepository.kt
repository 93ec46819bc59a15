/*
 * Contract for saving domain tags and finding stored tags by id.
 */
package tags

import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.domain.model.Tag

interface TagRepository {

   suspend fun saveTag(tag: Tag)

   fun getTagById(tagId: Long): TagDbo?
}
