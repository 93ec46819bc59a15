package article.holder

import android.view.View
import app.di3.ArticleComponent
import app.format2.styledHighlightColors
import colors.HighlightColors
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ParagraphContent

/**
 * The [RecyclerView.ViewHolder] that represents a [ParagraphContent] list item.
 * @param[itemView] top level view of the item, a [ParagraphContentTypeView].
 */
class ParagraphContentHolder(
    itemView: View,
    articleSingletonEntryPoint: ArticleComponent
) : ContentViewHolder(itemView) {

    /**
     * The cast throws if the view is not a ParagraphContentTypeView.
     */
    private val paragraphView: ParagraphContentTypeView = itemView as ParagraphContentTypeView

    init {
        // The movement method is set once when the holder is created, not on each bind, because it
        // does not depend on the article.
        paragraphView.setMovementMethod(articleSingletonEntryPoint.domainRouter())
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        // Falls back to the default colours when the article style has none of its own.
        val highlightColors = articleUi.articleStyle.styledHighlightColors()
        // If the style has highlight colours, its highlightColor is used as the link colour;
        // otherwise the default linkColor is used.
        paragraphView.setLinkColor(highlightColors?.highlight ?: HighlightColors.fallback().accent)
        val paragraph: ParagraphContent = content as ParagraphContent
        paragraphView.setParagraphText(article = paragraph.text)
    }
}
