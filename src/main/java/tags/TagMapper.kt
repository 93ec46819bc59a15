/*
 * Converts a stored TagDbo into a domain Tag by parsing its string tagId.
 */
package tags

import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.domain.model.Tag

fun TagDbo.toTag() = Tag(tagId.toInt(), name, false, -1)
