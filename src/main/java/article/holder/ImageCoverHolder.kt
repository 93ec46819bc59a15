/*
 * Binds an image cover. The cover helper, built once with the default cover config, draws the
 * content in colours derived from the article on each bind, and a tap sends an image event.
 */
package article.holder

import app.article.cover.ArticleCover
import app.article.cover.ImageCover
import app.article.detail.MediaContentViewColors
import app.di3.ArticleComponent
import app.resources.Drawables
import com.jaltevio.article.fragment.cover.ArticleContentCoverView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import viewmodel.ArticleEvent

/**
 * An image in the article's body: the picture as a cover with its caption and credit, in the
 * article's media colours; a tap opens it in the photo viewer.
 */
internal class ImageCoverHolder(
    private val coverView: ArticleContentCoverView,
    injector: ArticleComponent,
) : ContentViewHolder(coverView) {

    private val cover = ImageCover(coverView.context, ArticleCover.defaultConfig, injector.adsProvider(), Drawables.ic_app_logo_no_background)

    override fun bind(articleUi: ArticleUi, content: Content) {
        coverView.setColors(MediaContentViewColors.createForArticle(itemView.context, articleUi))
        cover.bind(coverView, articleUi, content)
        // The cast runs at tap time, so non-image content fails with ClassCastException only when
        // tapped. The listener is replaced on each bind so that it carries the current content.
        coverView.setOnCoverImageClick { clicks.onNext(ArticleEvent.ImageClicked(content as ImageContent)) }
    }
}
