/*
 * Shows one overflowing image item. Construction casts the item view to ImageContentView, and each
 * bind casts the content to OverFlowingContent, so any other type throws. Bind applies colours
 * derived from the article and registers a tap listener. That listener emits ImageClicked only for
 * images that can be identified.
 */
package article.holder

import android.view.View
import app.article.detail.MediaContentViewColors
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import viewmodel.ArticleEvent
import overflow.ImageContentView

/**
 * The [RecyclerView.ViewHolder] that represents an [OverFlowingContent] image list item.
 * @param[itemView] top level view of the item, an [ImageContentView].
 */
class ImageContentHolder(
    itemView: View
) : ContentViewHolder(itemView) {

    private val imageView: ImageContentView = itemView as ImageContentView

    override fun bind(articleUi: ArticleUi, content: Content) {
        val imageContent: OverFlowingContent = content as OverFlowingContent
        val mediaContentViewColors =
            MediaContentViewColors.createForArticle(itemView.context, articleUi)
        imageView.setColors(mediaContentViewColors)
        imageView.setOverFlowContent(overFlowContent = imageContent, listener = {
            emitImageClick(imageContent)
        })
    }

    private fun emitImageClick(content: OverFlowingContent) {
        // The image is kept only when both its url and its id are non-empty. If either is empty,
        // the tap emits nothing.
        val imageContent = content.image.takeIf { content.image.url.isNotEmpty() && content.image.id.isNotEmpty() }

        if (imageContent != null) {
            clicks.onNext(ArticleEvent.ImageClicked(imageContent))
        }
    }
}
