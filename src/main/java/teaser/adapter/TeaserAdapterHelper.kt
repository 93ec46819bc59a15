/*
 * Maps home feed items to view types, grid span sizes and article teaser view holders. getViewType
 * turns each item into a TeaserStyle ordinal, and for an article item it picks the locked or plain
 * variant of the item's stored style. getSpanSize turns that ordinal back into a style to choose a
 * span. createTeaserViewHolder builds the teaser view, the mapper and the presenter for one of the
 * eight article styles. Login state, subscription, span counts, page name, date formatting and ad
 * settings all come from the delegate, whose members this class exposes through Kotlin delegation.
 */
package teaser.adapter

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import app.article.ArticlePresenter
import app.article.ArticleViewMapper.ArticleViewMapperImpl
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem
import app.article.ui.HomeFeedItem.AdvertItem
import app.article.ui.HomeFeedItem.AdvertPlaceholderItem
import app.article.ui.HomeFeedItem.AnnouncementItem
import app.article.ui.HomeFeedItem.ArticleItem
import app.article.ui.HomeFeedItem.EmptySpaceItem
import app.article.ui.HomeFeedItem.FooterItem
import app.article.ui.HomeFeedItem.InFeedCustomSubscriptionItem
import app.article.ui.HomeFeedItem.InFeedPushNotificationItem
import app.article.ui.HomeFeedItem.InFeedRegisterItem
import app.article.ui.HomeFeedItem.InFeedSubscriptionItem
import app.article.ui.HomeFeedItem.InFeedWhatsAppItem
import app.article.ui.HomeFeedItem.MpuAdvertItem
import app.article.ui.HomeFeedItem.PodcastListItem
import app.article.ui.HomeFeedItem.PuzzleListItem
import app.article.ui.HomeFeedItem.SnowfallNoticeItem
import app.article.ui.HomeFeedItem.TopicButtonItem
import app.article.ui.HomeFeedItem.TopicLabelItem
import app.article.ui.TeaserStyle
import app.teaser.holder3.TeaserArticleViewHolder
import app.teaser.holder3.TeaserViewHolder
import com.jaltevio.domain.model.ArticleUi
import crops.CropSizes
import teaser.TeaserViewFactory

open class TeaserAdapterHelper(
    private val teaserAdapterHelperDelegate: TeaserAdapterHelperDelegate,
    protected val imageRatioResolver: CropSizes,
    private val emptyPlaceHolder: Drawable
) :
    TeaserViewTypeProvider,
    TeaserAdapterHelperDelegate by teaserAdapterHelperDelegate {

    /**
     * Read-only access to the drawable given to the constructor, which is also passed to every
     * teaser view created here.
     */
    val placeholder get() = emptyPlaceHolder

    /**
     * For large horizontal teasers, locked articles use the flag style and all others use the
     * plain one.
     */
    private fun getHorizontalLargeViewType(articleUi: ArticleUi): Int {
        return if (articleUi.isLocked) {
            TeaserStyle.HORIZ_TEASER_FLAG_LARGE.ordinal
        } else {
            TeaserStyle.HORIZ_TEASER_LARGE.ordinal
        }
    }

    private fun getHorizontalSmallViewType(articleUi: ArticleUi): Int {
        return if (articleUi.isLocked) {
            TeaserStyle.HORIZ_TEASER_FLAG_SMALL.ordinal
        } else {
            TeaserStyle.HORIZ_TEASER_SMALL.ordinal
        }
    }

    /**
     * The cast throws ClassCastException for anything that is not an ArticleItem. The stored style
     * is an Int compared with ordinals, so only the four plain styles are accepted and a stored
     * flag style throws. For example, a style of TEASER_TYPE_SMALL.ordinal on a locked article
     * returns TEASER_TYPE_FLAG_SMALL.ordinal.
     */
    protected open fun getTeaserStyleViewType(teaserItem: FeedMarker): Int {
        teaserItem as ArticleItem
        val articleUi = teaserItem.articleUi
        val style = teaserItem.style
        return when (style) {
            TeaserStyle.TEASER_TYPE_LARGE.ordinal -> getTeaserLargeViewType(articleUi)
            TeaserStyle.TEASER_TYPE_SMALL.ordinal -> getTeaserSmallViewType(articleUi)
            TeaserStyle.HORIZ_TEASER_SMALL.ordinal -> getHorizontalSmallViewType(articleUi)
            TeaserStyle.HORIZ_TEASER_LARGE.ordinal -> getHorizontalLargeViewType(articleUi)
            else -> {
                throw IllegalArgumentException("Unknown teaser style: ${teaserItem.style}")
            }
        }
    }

    private fun getTeaserSmallViewType(articleUi: ArticleUi): Int {
        val isOpinion = articleUi.isOpinion
        return if (articleUi.isLocked) {
            TeaserStyle.TEASER_TYPE_FLAG_SMALL.ordinal
        } else {
            TeaserStyle.TEASER_TYPE_SMALL.ordinal
        }
    }

    /**
     * Protected, so subclasses that override getTeaserStyleViewType can reuse the lock rule for
     * large teasers.
     */
    protected fun getTeaserLargeViewType(articleUi: ArticleUi): Int {
        return if (articleUi.isLocked) {
            TeaserStyle.TEASER_TYPE_FLAG_LARGE.ordinal
        } else {
            TeaserStyle.TEASER_TYPE_LARGE.ordinal
        }
    }

    /**
     * Goes through getViewType, so an article's span depends on both its style and its lock state.
     * Large vertical teasers and small horizontal ones take fullSpanCount, small vertical teasers
     * take halfSpanCount, and large horizontal teasers and the list, label and placement rows take
     * spanCount.
     */
    override fun getSpanSize(teaserItem: FeedMarker): Int {
        return when (TeaserStyle.fromOrdinal(getViewType(teaserItem))) {
            TeaserStyle.TEASER_TYPE_LARGE,
            TeaserStyle.TEASER_TYPE_FLAG_LARGE,
            TeaserStyle.HORIZ_TEASER_SMALL,
            TeaserStyle.HORIZ_TEASER_FLAG_SMALL -> fullSpanCount

            TeaserStyle.TEASER_TYPE_SMALL,
            TeaserStyle.TEASER_TYPE_FLAG_SMALL -> halfSpanCount

            TeaserStyle.HORIZ_TEASER_LARGE,
            TeaserStyle.HORIZ_TEASER_FLAG_LARGE,
            TeaserStyle.EMPTY_SPACE,
            TeaserStyle.IN_FEED_PLACEMENT_NOTIFICATIONS,
            TeaserStyle.IN_FEED_PLACEMENT_SUBSCRIPTION,
            TeaserStyle.IN_FEED_PLACEMENT_REGISTER,
            TeaserStyle.IN_FEED_PLACEMENT_WHATSAPP,
            TeaserStyle.HOME_FEED_FOOTER,
            TeaserStyle.HOME_FEED_TOPIC_LABEL,
            TeaserStyle.HOME_FEED_TOPIC_BUTTON,
            TeaserStyle.LATEST_NEWS_LABEL,
            TeaserStyle.HOME_FEED_ANNOUNCEMENT,
            TeaserStyle.HOME_FEED_SNOWFALL_CARD,
            TeaserStyle.HOME_FEED_PUZZLE_HORIZONTAL_LIST,
            TeaserStyle.HOME_FEED_PODCAST_HORIZONTAL_LIST -> spanCount

            // Ad-style rows fill spanCount on tablets and fullSpanCount otherwise, and the
            // delegate is read on each call.
            TeaserStyle.ADVERT,
            TeaserStyle.MPU_ADVERT,
            TeaserStyle.ADVERT_PLACEHOLDER,
            TeaserStyle.IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION -> if (isTabletLayout) spanCount else fullSpanCount
        }
    }

    /**
     * viewType must be one of the eight article teaser ordinals that getViewType can return for an
     * ArticleItem. Any other value, such as an advert type, throws IllegalArgumentException.
     */
    override fun createTeaserViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TeaserViewHolder {
        // Each pair of styles shares one factory method, and the third argument is true for the
        // flag variant, which getViewType picks for locked articles.
        val tByLine = when (TeaserStyle.fromOrdinal(viewType)) {
            TeaserStyle.TEASER_TYPE_LARGE -> TeaserViewFactory.createLargeTeaser(
                parent.context,
                emptyPlaceHolder,
                false
            )

            TeaserStyle.TEASER_TYPE_FLAG_LARGE -> TeaserViewFactory.createLargeTeaser(
                parent.context,
                emptyPlaceHolder,
                true
            )

            TeaserStyle.TEASER_TYPE_SMALL -> TeaserViewFactory.createSmallTeaser(
                parent.context,
                emptyPlaceHolder,
                false
            )

            TeaserStyle.TEASER_TYPE_FLAG_SMALL -> TeaserViewFactory.createSmallTeaser(
                parent.context,
                emptyPlaceHolder,
                true
            )

            TeaserStyle.HORIZ_TEASER_LARGE -> TeaserViewFactory.createHorizontalLargeTeaser(
                parent.context,
                emptyPlaceHolder,
                false
            )

            TeaserStyle.HORIZ_TEASER_FLAG_LARGE -> TeaserViewFactory.createHorizontalLargeTeaser(
                parent.context,
                emptyPlaceHolder,
                true
            )

            TeaserStyle.HORIZ_TEASER_SMALL -> TeaserViewFactory.createHorizontalSmallTeaser(
                parent.context,
                emptyPlaceHolder,
                false
            )

            TeaserStyle.HORIZ_TEASER_FLAG_SMALL -> TeaserViewFactory.createHorizontalSmallTeaser(
                parent.context,
                emptyPlaceHolder,
                true
            )

            else -> {
                throw IllegalArgumentException("Unknown viewType: $viewType")
            }
        }

        // isLoggedIn and isSubscribed are read once here, so this holder's mapper receives the
        // values current when the holder is created.
        val mapper = ArticleViewMapperImpl(
            viewType,
            isLoggedIn,
            isSubscribed,
            dateFormatter,
            imageRatioResolver,
            pageName,
            adConfig
        )

        // Commenting is enabled exactly when the user is logged in at the moment the holder is
        // created.
        val presenter = ArticlePresenter(
            view = tByLine,
            articleModelMapper = mapper,
            isCommentingEnabled = isLoggedIn
        )

        return TeaserArticleViewHolder(
            tByLine,
            presenter
        )
    }

    /**
     * Throws ClassCastException for a FeedMarker that is not a HomeFeedItem. Branches written
     * without is, such as InFeedWhatsAppItem, match by equality with a single value rather than by
     * type.
     */
    override fun getViewType(teaserItem: FeedMarker): Int {
        return when (teaserItem as HomeFeedItem) {
            is ArticleItem -> getTeaserStyleViewType(teaserItem)
            is MpuAdvertItem -> TeaserStyle.MPU_ADVERT.ordinal
            InFeedWhatsAppItem -> TeaserStyle.IN_FEED_PLACEMENT_WHATSAPP.ordinal
            is AdvertItem -> TeaserStyle.ADVERT.ordinal
            is AdvertPlaceholderItem -> TeaserStyle.ADVERT_PLACEHOLDER.ordinal
            is EmptySpaceItem -> TeaserStyle.EMPTY_SPACE.ordinal
            InFeedPushNotificationItem -> TeaserStyle.IN_FEED_PLACEMENT_NOTIFICATIONS.ordinal
            InFeedSubscriptionItem -> TeaserStyle.IN_FEED_PLACEMENT_SUBSCRIPTION.ordinal
            InFeedRegisterItem -> TeaserStyle.IN_FEED_PLACEMENT_REGISTER.ordinal
            InFeedCustomSubscriptionItem -> TeaserStyle.IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION.ordinal
            FooterItem -> TeaserStyle.HOME_FEED_FOOTER.ordinal
            is TopicButtonItem -> TeaserStyle.HOME_FEED_TOPIC_BUTTON.ordinal
            is TopicLabelItem -> TeaserStyle.HOME_FEED_TOPIC_LABEL.ordinal
            is AnnouncementItem -> TeaserStyle.HOME_FEED_ANNOUNCEMENT.ordinal
            is SnowfallNoticeItem -> TeaserStyle.HOME_FEED_SNOWFALL_CARD.ordinal
            is PuzzleListItem -> TeaserStyle.HOME_FEED_PUZZLE_HORIZONTAL_LIST.ordinal
            is PodcastListItem -> TeaserStyle.HOME_FEED_PODCAST_HORIZONTAL_LIST.ordinal
        }
    }
}
