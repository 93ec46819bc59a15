/*
 * Tells DiffUtil which feed entries are the same item and whether a row needs rebinding. Articles
 * are matched by article id and compared on a few display fields, including the view type from
 * TeaserViewTypeProvider, while every other entry is matched by equality and compared by class and
 * hash code.
 */
package app.teaser.holder3

import androidx.recyclerview.widget.DiffUtil
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem.ArticleItem
import app.article.ui.HomeFeedItem.InFeedPushNotificationItem
import app.article.ui.HomeFeedItem.InFeedRegisterItem
import app.article.ui.HomeFeedItem.InFeedSubscriptionItem
import app.article.ui.HomeFeedItem.InFeedWhatsAppItem
import teaser.adapter.TeaserViewTypeProvider

class TeaserDiffCallback(private val teaserAdapterDelegate: TeaserViewTypeProvider) :
    DiffUtil.ItemCallback<FeedMarker>() {

    override fun areContentsTheSame(oldItem: FeedMarker, newItem: FeedMarker): Boolean {
        if (oldItem is ArticleItem && newItem is ArticleItem) {
            return isArticleContentSame(oldItem, newItem)
        }
        return isNonArticleSame(oldItem, newItem)
    }

    /**
     * Matching by id keeps an edited article as the same item, so DiffUtil moves or rebinds that
     * row instead of removing and inserting it.
     */
    override fun areItemsTheSame(oldItem: FeedMarker, newItem: FeedMarker): Boolean {
        if (oldItem is ArticleItem && newItem is ArticleItem) {
            return oldItem.articleUi.articleId == newItem.articleUi.articleId
        }
        return oldItem == newItem
    }

    private fun isArticleContentSame(
        oldItem: ArticleItem,
        newItem: ArticleItem
    ): Boolean {
        val oldArticle = oldItem.articleUi
        val newArticle = newItem.articleUi
        // Only these five values decide equality, so a change to any other articleUi field does
        // not mark the row as changed.
        val sameTable = oldArticle.tableId == newArticle.tableId
        val sameViewType =
            teaserAdapterDelegate.getViewType(oldItem) == teaserAdapterDelegate.getViewType(
                newItem
            )
        val sameReadState = oldArticle.alreadyRead == newArticle.alreadyRead
        val sameSaved = oldArticle.isSaved == newArticle.isSaved
        val selectedToRemove = oldArticle.isSelectedToRemove == newArticle.isSelectedToRemove
        return sameTable && sameViewType && sameReadState && sameSaved && selectedToRemove
    }

    private fun isNonArticleSame(oldItem: FeedMarker, newItem: FeedMarker): Boolean {
        // These four entries always report changed contents, so DiffUtil rebinds them on every
        // diff; for example, InFeedWhatsAppItem compared with itself gives false.
        val immutableDistinctItems = listOf(
            InFeedPushNotificationItem,
            InFeedSubscriptionItem,
            InFeedRegisterItem,
            InFeedWhatsAppItem
        )

        // An article paired with a non-article also ends up here and returns false because the
        // classes differ.
        return if (oldItem::class.java == newItem::class.java) {
            if (immutableDistinctItems.any { it == oldItem }) {
                return false
            } else {
                // If the item is not part of the immutable distinct items, check hash code equality
                oldItem.hashCode() == newItem.hashCode()
            }
        } else {
            false
        }
    }
}
