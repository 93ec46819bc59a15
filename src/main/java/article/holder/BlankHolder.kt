/*
 * Holder for rows that display nothing; bind leaves the view as inflated.
 */
package article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class BlankHolder(itemView: View) : ContentViewHolder(itemView) {
    override fun bind(articleUi: ArticleUi, content: Content) {
        // empty
    }
}
