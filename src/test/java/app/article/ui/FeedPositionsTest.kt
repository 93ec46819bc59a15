/*
 * Checks indexOfArticleAtPosition, which turns an article's place among the ArticleItem rows into
 * its index in the whole list of HomeFeedItem rows.
 */
package app.article.ui

import app.article.ui.HomeFeedItem.Companion.indexOfArticleAtPosition
import com.jaltevio.domain.model.ArticleUi
import org.junit.Assert.assertEquals
import org.junit.Test

/** The feed maps a reader's article position back to its row, skipping rows that are no article. */
class FeedPositionsTest {

    private fun article(id: String) =
        HomeFeedItem.ArticleItem(ArticleUi(articleId = id), TeaserStyle.TEASER_TYPE_SMALL.ordinal, false)

    @Test
    fun articlePositionSkipsOtherRowsAndStopsAtTheLastRow() {
        val feed = listOf(
            HomeFeedItem.EmptySpaceItem, article("a"), HomeFeedItem.InFeedPushNotificationItem,
            article("b"), HomeFeedItem.FooterItem
        )
        // Row 0 is empty space, so article 0 is at row 1, and article 1 skips the push row to land
        // at row 3. Position 7 is past the last article and gives the last row, 4, while -1 gives
        // -1.
        assertEquals(1, feed.indexOfArticleAtPosition(0))
        assertEquals(3, feed.indexOfArticleAtPosition(1))
        assertEquals(4, feed.indexOfArticleAtPosition(7))
        assertEquals(-1, feed.indexOfArticleAtPosition(-1))
    }
}
