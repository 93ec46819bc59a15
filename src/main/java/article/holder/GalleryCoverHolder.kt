/*
 * Binds a gallery cover. The cover helper is built once per holder, and each bind recolours the
 * view for the article, redraws it and replaces the tap listener.
 */
package article.holder

import app.article.cover.GalleryCover
import app.article.detail.MediaContentViewColors
import app.di3.ArticleComponent
import app.resources.Drawables
import com.jaltevio.article.fragment.cover.ArticleContentCoverView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import viewmodel.ArticleEvent

/**
 * A gallery in the article's body: its cover picture with the gallery badge; a tap opens the
 * gallery.
 */
internal class GalleryCoverHolder(
    private val coverView: ArticleContentCoverView,
    injector: ArticleComponent,
) : ContentViewHolder(coverView) {

    private val cover = GalleryCover(coverView.context, injector.adsProvider(), Drawables.ic_app_logo_no_background)

    override fun bind(articleUi: ArticleUi, content: Content) {
        coverView.setColors(MediaContentViewColors.createForArticle(itemView.context, articleUi))
        cover.bind(coverView, articleUi, content)
        // Replaced on each bind, so a tap sends the content last bound, not the content from an
        // earlier use of this row.
        coverView.setOnCoverImageClick { clicks.onNext(ArticleEvent.GalleryClicked(content)) }
    }
}
