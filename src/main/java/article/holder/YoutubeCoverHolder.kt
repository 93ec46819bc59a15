/*
 * Binds a YouTube cover. The cover helper is made once per holder and given the page's content
 * cache on each bind; it draws the thumbnail in the article's colours, and a tap sends a YouTube
 * event.
 */
package article.holder

import app.article.cover.YoutubeCover
import app.article.detail.MediaContentViewColors
import app.di3.ArticleComponent
import app.resources.Drawables
import com.jaltevio.article.fragment.cover.ArticleContentCoverView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import viewmodel.ArticleEvent

/**
 * A YouTube video in the article's body: its thumbnail (kept in the page's content cache) with the
 * play badge; a tap opens the video.
 */
internal class YoutubeCoverHolder(
    private val coverView: ArticleContentCoverView,
    injector: ArticleComponent,
) : ContentViewHolder(coverView) {

    private val cover = YoutubeCover(coverView.context, injector.adsProvider(), Drawables.ic_app_logo_no_background)

    override fun bind(articleUi: ArticleUi, content: Content) {
        // Handed over before cover.bind so the cover has this page's cache. Reading
        // adapterContentCache here throws if bindAll did not run first.
        cover.setAdapterCache(adapterContentCache)
        coverView.setColors(MediaContentViewColors.createForArticle(itemView.context, articleUi))
        cover.bind(coverView, articleUi, content)
        coverView.setOnCoverImageClick { clicks.onNext(ArticleEvent.YouTubeClicked(content)) }
    }
}
