package app.article.moretags

import bv.HighlightColors
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.isTendendoAnalytics
import app.format2.highlightColors
import od.EventSubject
import viewmodel.ArticleEvent

class TagsController {

    private lateinit var clicksSubject: EventSubject<ArticleEvent>

    fun bindTags(
        articleUi: ArticleUi,
        moreTagsView: MoreTagsView2,
        clicks: EventSubject<ArticleEvent>
    ) {
        if (articleUi.tagsList.isEmpty()) {
            moreTagsView.hide()
            return
        }

        // The primary tag and analytics tags are dropped, so an article whose only tags are these
        // hides the section.
        val filteredTags = articleUi.tagsList
            .filterNot { tag -> tag == articleUi.primaryTag || tag.isTendendoAnalytics }

        if (filteredTags.isEmpty()) {
            moreTagsView.hide()
            return
        }

        val highlightColors = articleUi.articleStyle.highlightColors()
        moreTagsView.showTags(filteredTags, highlightColors ?: HighlightColors.fallback())
        moreTagsView.show()

        // Set only when buttons are shown; calling onTagClicked before this throws, as the
        // property is lateinit.
        clicksSubject = clicks
    }

    fun onTagClicked(tag: Tag) {
        clicksSubject.onNext(ArticleEvent.TagClicked(tag))
    }

}
