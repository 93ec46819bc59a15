/*
 * Joins a teaser presenter, a mapper built with the component's crop sizes, and a recording view.
 * Each showArticle call should bind one model and report the comment state. The two cases show how
 * the header badge, image, date and comment count are chosen.
 */
package app.init

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.article.ArticlePresenter
import app.article.ArticleViewMapper.ArticleViewMapperImpl
import app.article.TeaserArticleView
import app.article.TeaserArticleView.TeaserArticleModel
import app.article.ui.Badge
import app.article.ui.TeaserStyle
import app.subscription.HighlightStyle
import com.jaltevio.domain.model.ArticleUi
import crops.CropSizes
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An article teaser row shown through its presenter and mapper, with the component's crop sizes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeaserRowTest {
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()

    /**
     * Records every bound model and every comment update, so the test can read back exactly what
     * the presenter sent. Its click flows are empty, so no clicks are ever sent.
     */
    private class RecordingView : TeaserArticleView {
        val models = mutableListOf<TeaserArticleModel>()
        val comments = mutableListOf<Triple<Boolean, Boolean, Int>>()
        override val tagClicks: Flow<Unit> = emptyFlow()
        override val commentsClicks: Flow<Unit> = emptyFlow()
        override val savedArticleClicks: Flow<Unit> = emptyFlow()
        override fun clear() {}
        override fun bind(teaserArticleModel: TeaserArticleModel) { models += teaserArticleModel }
        override fun updateComments(isAppCommentingEnabled: Boolean, areArticleCommentsEnabled: Boolean, commentCount: Int) {
            comments += Triple(isAppCommentingEnabled, areArticleCommentsEnabled, commentCount)
        }
    }

    @Test
    fun largeTeaserShowsBadgeImageAndComments() {
        val crops = CropSizes(component.context(), component.appConfig(), component.deviceLayout())
        // Built for the large teaser style. The date function always returns "Today", the
        // publication is "Pub" and no highlight is set.
        val mapper = ArticleViewMapperImpl(TeaserStyle.TEASER_TYPE_LARGE.ordinal, true, true, { "Today" }, crops, "Pub", HighlightStyle.None)
        val view = RecordingView()
        val presenter = ArticlePresenter(view, mapper, isCommentingEnabled = true)

        presenter.showArticle(ArticleUi(articleId = "a1", subType = "exclusive", commentsEnabled = true, commentsCount = 3,
            largeImageUrl = "https://img/large.jpg", smallImageUrl = "https://img/small.jpg", imageTemplateUrl = ""))
        // single() fails unless this one showArticle call bound exactly one model.
        val shown = view.models.single()
        assertTrue(shown.header.subtype is Badge.ExclusiveBadge)
        // The large teaser uses largeImageUrl rather than smallImageUrl.
        assertEquals("https://img/large.jpg", shown.header.imageUrl)
        // The formatter gives "Today" but the footer shows "today", so the mapper lowercases the
        // date.
        assertEquals("today", shown.footer.date)
        assertEquals(3, shown.footer.commentsState.commentsCount)
        // The presenter's commenting flag, the article's commentsEnabled and its count 3 reach
        // updateComments as given.
        assertEquals(Triple(true, true, 3), view.comments.last())

        // A premium opinion piece with its comments closed: premium wins, no count is shown.
        presenter.showArticle(ArticleUi(articleId = "a2", articleType = "opinion", subscriptionRequired = true, commentsCount = 5))
        val premium = view.models.last()
        assertTrue(premium.header.subtype is Badge.PremiumBadge)
        // The comments are closed on this premium piece, so the footer shows −1 rather than the
        // article's count of 5.
        assertEquals(-1, premium.footer.commentsState.commentsCount)
        // updateComments still receives the count 5, with article comments reported as off.
        assertEquals(Triple(true, false, 5), view.comments.last())
    }
}
