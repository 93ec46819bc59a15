/*
 * Supplies an empty gap row at the article's bottom. The private constructor forces creation
 * through Factory.create, which builds a plain full-width View whose height is the
 * article_bottom_gap dimension and whose background is the content fill.
 */
package article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.res.R
import app.resources.ColorRes
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class SpacerViewHolder private constructor(itemView: View) : ContentViewHolder(itemView) {

    /**
     * The gap view carries no content, so binding has nothing to update.
     */
    override fun bind(articleUi: ArticleUi, content: Content) {
        // empty
    }

    companion object Factory {
        private fun createGapView(context: Context): View {
            return View(context).apply {
                val gapHeight = context.resources.getDimensionPixelSize(R.dimen.article_bottom_gap)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gapHeight)
                setBackgroundColor(ContextCompat.getColor(context, ColorRes.ContentLayer_Fill))
            }
        }

        fun create(context: Context): SpacerViewHolder {
            val view = createGapView(context)
            return SpacerViewHolder(view)
        }
    }
}
