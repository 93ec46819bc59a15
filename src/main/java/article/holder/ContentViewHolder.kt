/*
 * Gives every article row the page's click relay and content cache. bindAll stores both and then
 * calls the row's own bind, so a subclass can read them in bind and in the listeners it sets.
 */
package article.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.article.detail.ArticleContentCache
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import relay.EventRelay
import viewmodel.ArticleEvent

/**
 * Base of the article page's rows: the adapter hands each row the page's click stream and content
 * cache with its content ([bindAll]), and tells it when it is attached, detached and recycled.
 */
abstract class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected lateinit var clicks: EventRelay<ArticleEvent>
    protected lateinit var adapterContentCache: ArticleContentCache

    fun bindAll(
        clicks: EventRelay<ArticleEvent>,
        adapterContentCache: ArticleContentCache,
        articleUi: ArticleUi,
        content: Content
    ) {
        // Stored before bind. A row bound without bindAll leaves these lateinit fields unset, and
        // reading them then throws UninitializedPropertyAccessException.
        this.clicks = clicks
        this.adapterContentCache = adapterContentCache
        bind(articleUi, content)
    }

    abstract fun bind(articleUi: ArticleUi, content: Content)

    /**
     * These lifecycle hooks do nothing by default; rows override only the ones they need.
     */
    open fun onAttached() {}

    open fun onDetached() {}

    open fun onRecycled() {}
}
