/*
 * Binds an article's lead media view. One LeadMediaBinder is built per holder from
 * ArticleComponent dependencies and reused. Each bind passes that binder and the clicks stream to
 * the view, then binds the article and content.
 */
package article.holder

import android.view.View
import app.di3.ArticleComponent
import com.jaltevio.article.fragment.leadmedia.ArticleDetailLeadMediaView
import com.jaltevio.article.fragment.leadmedia.LeadMediaBinder
import com.jaltevio.article.fragment.leadmedia.UserState
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class LeadMediaHolder(
    itemView: View,
    articleSingletonEntryPoint: ArticleComponent,
) : ContentViewHolder(itemView) {

    /**
     * Both casts require the item view to be an ArticleDetailLeadMediaView, otherwise construction
     * throws ClassCastException.
     */
    private val binder: LeadMediaBinder = LeadMediaBinder(
        context = itemView.context,
        view = itemView as ArticleDetailLeadMediaView,
        authorTimestampController = UserState(
            context = itemView.context,
            leadMediaView = itemView,
            timestampFormatter = articleSingletonEntryPoint.analyticsTracker(),
            ioDispatcher = articleSingletonEntryPoint.ioDispatcher(),
            mainDispatcher = articleSingletonEntryPoint.mainDispatcher(),
        ),
        imageRatioResolver = articleSingletonEntryPoint.adsProvider(),
        publisherName = articleSingletonEntryPoint.flavorConfig().publicationName,
    )

    override fun bind(articleUi: ArticleUi, content: Content) {
        (itemView as ArticleDetailLeadMediaView).also {
            // Initialization is repeated on every bind with the same binder and always runs before
            // bindArticle.
            it.initialize(binder, clicks)
            it.bindArticle(articleUi, content)
        }
    }
}
