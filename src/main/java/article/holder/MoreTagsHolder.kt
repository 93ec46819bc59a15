/*
 * Shows an article's tags. A single TagsController per holder is rebound on every bind with the
 * article, view and clicks stream, then set on the view.
 */
package article.holder

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import app.article.moretags.MoreTagsView
import app.article.moretags.TagsController

class MoreTagsHolder(
	private val moreTagsView: MoreTagsView,
) : ContentViewHolder(moreTagsView) {
	private val controller = TagsController()

	override fun bind(articleUi: ArticleUi, content: Content) {
		controller.bindTags(articleUi, moreTagsView, clicks)
		moreTagsView.setController(controller)
	}
}
