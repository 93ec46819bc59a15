/*
 * Decides whether an article's extra tags appear, and forwards tag taps as events. bindTags drops
 * the primary tag and analytics tags and hides the view when none are left. Otherwise it shows the
 * rest with the article's highlight colors, or with fallback colors when the article gives none.
 */
package app.article.moretags

import colors.HighlightColors
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.isTendendoAnalytics
import app.format2.styledHighlightColors
import relay.EventRelay
import viewmodel.ArticleEvent

class TagsController {

    private lateinit var clicksSubject: EventRelay<ArticleEvent>

    fun bindTags(
        articleUi: ArticleUi,
        moreTagsView: MoreTagsView2,
        clicks: EventRelay<ArticleEvent>
    ) {
        if (articleUi.tagsList.isEmpty()) {
            moreTagsView.hide()
            return
        }

        val filteredTags = articleUi.tagsList
            .filterNot { tag -> tag == articleUi.primaryTag || tag.isTendendoAnalytics() }

        if (filteredTags.isEmpty()) {
            moreTagsView.hide()
            return
        }

        val highlightColors = articleUi.articleStyle.styledHighlightColors()
        moreTagsView.showTags(filteredTags, highlightColors ?: HighlightColors.fallback())
        moreTagsView.show()

        // The relay is set only on the path that shows tags, so calling onTagClicked before such a
        // bind throws on the lateinit field.
        clicksSubject = clicks
    }

    fun onTagClicked(tag: Tag) {
        clicksSubject.onNext(ArticleEvent.MoreTagsClicked(tag))
    }

}
