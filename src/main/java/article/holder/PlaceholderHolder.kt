/*
 * Holder for placeholder rows whose bind changes nothing, so the view keeps its inflated look.
 */
package article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class PlaceholderHolder(itemView: View) : ContentViewHolder(itemView) {
    override fun bind(articleUi: ArticleUi, content: Content) {
        // empty
    }
}
