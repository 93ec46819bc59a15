/*
 * Wraps a comment count view in a presenter made once per holder; each bind hands the presenter
 * the current clicks relay and hands the view the article.
 */
package article.holder

import app.comments.count.CommentCountPresenter
import app.comments.count.CommentCountView
import app.di3.ArticleComponent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import kotlinx.coroutines.CoroutineScope

/**
 * Written (the class is not in the tree): the article's comment count button; its presenter loads
 * the count and sends taps to the page's click stream.
 */
class CommentCountHolder(
    private val commentCountView: CommentCountView,
    commentsEnabled: Boolean,
    dependencies: ArticleComponent,
    lifecycleScope: CoroutineScope
) : ContentViewHolder(commentCountView) {

    private val presenter = CommentCountPresenter(
        commentCountView,
        commentsEnabled,
        dependencies.subscriptionChecker(),
        lifecycleScope
    )

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so presenter is
     * already set here; placed above its declaration, this would pass null.
     */
    init {
        commentCountView.setPresenter(presenter)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        // Set on every bind, since bindAll stores a relay each time just before calling bind.
        presenter.clicksSubject = clicks
        commentCountView.bindArticle(articleUi)
    }
}
