/*
 * Binds a video cover. The cover helper is made once per holder, and each bind sets the article's
 * media colours, draws the content and replaces the tap listener, which sends a generic video
 * event.
 */
package article.holder

import app.article.cover.DefaultVideoCover
import app.article.detail.MediaContentViewColors
import app.di3.ArticleComponent
import app.resources.Drawables
import com.jaltevio.article.fragment.cover.ArticleContentCoverView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import viewmodel.ArticleEvent

/**
 * A (non-YouTube) video in the article's body: its thumbnail with the play badge; a tap opens the
 * video player.
 */
internal class VideoCoverHolder(
    private val coverView: ArticleContentCoverView,
    injector: ArticleComponent,
) : ContentViewHolder(coverView) {

    private val cover = DefaultVideoCover(coverView.context, injector.adsProvider(), Drawables.ic_app_logo_no_background)

    override fun bind(articleUi: ArticleUi, content: Content) {
        coverView.setColors(MediaContentViewColors.createForArticle(itemView.context, articleUi))
        cover.bind(coverView, articleUi, content)
        // Replaced on each bind, so the event carries the content last bound to this row.
        coverView.setOnCoverImageClick { clicks.onNext(ArticleEvent.GenericVideoClicked(content)) }
    }
}
