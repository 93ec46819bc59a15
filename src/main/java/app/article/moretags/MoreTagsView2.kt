/*
 * Lets TagsController fill, collapse and restore the tag row.
 */
package app.article.moretags

import colors.HighlightColors
import com.jaltevio.domain.model.Tag

interface MoreTagsView2 {
    fun showTags(tags: List<Tag>, colors: HighlightColors)
    fun hide()
    fun show()
}
