/*
 * Supplies a fixed-height empty gap in the article list, sized by the last-paragraph spacing
 * dimension, with no data to bind.
 */
package article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class SpacerHolder private constructor(itemView: View) : ContentViewHolder(itemView) {

    /**
     * There is nothing to bind because the height is fixed when the view is created, so the same
     * holder fits any content.
     */
    override fun bind(articleUi: ArticleUi, content: Content) = Unit

    companion object {

        private fun createView(context: Context): View {
            return Space(context).apply {
                val articleLastParagraphSpacing = context.resources.getDimensionPixelSize(
                    R.dimen.article_last_paragraph_spacing_gap
                )

                // The gap spans the full width, and its height is taken in pixels from the
                // dimension resource.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    articleLastParagraphSpacing,
                )
            }
        }

        fun create(context: Context): SpacerHolder {
            return SpacerHolder(createView(context))
        }
    }
}
