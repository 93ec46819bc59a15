package teaser.adapter.delegate

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import app.article.ArticlePresenter
import app.article.ArticleViewMapper
import app.article.ui.FeedMarker
import app.article3.ArticleItem
import app.article3.ItemType
import app.subscription.HighlightStyle
import teaser.TeaserViewFactory
import app.teaser.holder.TeaserArticleViewHolder
import app.teaser.holder3.TeaserViewHolder
import crops.CropSizes
import teaser.adapter.TeaserAdapterHelper
import teaser.adapter.TeaserAdapterHelperDelegate

/**
 * News digest section specific methods
 */
class WelveRixTeaserDelegate(
    teaserAdapterHelperDelegate: TeaserAdapterHelperDelegate,
    imageRatioResolver: CropSizes,
    emptyPlaceHolder: Drawable
) : TeaserAdapterHelper(
    teaserAdapterHelperDelegate,
    imageRatioResolver,
    emptyPlaceHolder
) {

    /**
     * Tablet layouts and subscribed users get two columns, where SUMMARY and FOOTER take the whole
     * row; every other case is one column at full span.
     */
    override fun getSpanSize(teaserItem: FeedMarker): Int {
        val itemType = ItemType.fromOrdinal(getViewType(teaserItem))
        return if (isTabletLayout || subscriptionCheck()) {
            if (itemType == ItemType.SUMMARY || itemType  == ItemType.FOOTER) {
                spanCount
            } else {
                // 2 columns layout - note that SUMMARY and FOOTER spans all columns
                halfSpanCount
            }
        } else {
            // 1 column layout
            fullSpanCount
        }
    }

    /**
     * Builds the holder for ARTICLE rows; WelveRixAdapterDelegate handles SUMMARY, IMAGE and
     * FOOTER itself before this is reached.
     */
    override fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder {
        // The same card view is shared by the holder and its presenter
        val view = TeaserViewFactory.createLargeTeaser(parent.context, placeholder, false)
        return TeaserArticleViewHolder(
            view = view,
            presenter = ArticlePresenter(
                view = view,
                articleModelMapper = ArticleViewMapper.ArticleViewMapperImpl(
                    viewType = viewType,
                    isCommentingEnabled = isLoggedIn,
                    isSubscriptionEnabled = isSubscribed,
                    getTeaserDate = dateFormatter,
                    imageRatioResolver = imageRatioResolver,
                    publicationName = pageName,
                    // no highlight style for article view
                    textHighlightStyle = HighlightStyle.None
                ),
                isCommentingEnabled = isLoggedIn
            )
        )
    }

    /**
     * Throws ClassCastException for any FeedMarker that is not an ArticleItem. The returned number
     * is the ItemType ordinal, so reordering ItemType changes every view type, and
     * ItemType.fromViewType must invert it.
     */
    override fun getViewType(teaserItem: FeedMarker): Int = when (teaserItem as ArticleItem) {
        is ArticleItem.Article -> ItemType.ARTICLE
        is ArticleItem.Footer -> ItemType.FOOTER
        is ArticleItem.Summary -> ItemType.SUMMARY
        is ArticleItem.Image -> ItemType.IMAGE
    }.run { this.ordinal }

    /**
     * Teaser style for [ItemType.ARTICLE] items.
     * [ItemType.SUMMARY], [ItemType.IMAGE] and [ItemType.FOOTER] are created with
     * unique layout, all other cases use the same UI style as the news feed
     */
    override fun getTeaserStyleViewType(teaserItem: FeedMarker): Int =
        getTeaserLargeViewType((teaserItem as ArticleItem.Article).articleUi)
}
