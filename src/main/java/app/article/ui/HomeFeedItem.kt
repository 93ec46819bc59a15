package app.article.ui

import ads.AdContainer
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.feed.model.ContentSection
import app.feed.model.Puzzle
import app.features.Audience
import app.subscription.HighlightStyle
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleStyle
import com.jaltevio.domain.model.ArticleUi

sealed class HomeFeedItem : FeedMarker() {

    data object FooterItem : HomeFeedItem()

    data class ArticleItem(
        val articleUi: ArticleUi,
        @StringRes val style: Int,
        val isSubscriptionActive: Boolean,
        val sectionStyle: ArticleStyle? = null
    ) : HomeFeedItem()

    data class TopicButtonItem(
        val name: String,
        val topicKey: String,
        @ColorRes val textColorRes: Int,
        val topicType: ContentSection
    ) : HomeFeedItem()

    data class TopicLabelItem(
        val name: String,
        val topicKey: String,
        val isFollowed: Boolean,
        val sectionStyle: ArticleStyle = ArticleStyle.None,
        val textHighlightStyle: HighlightStyle = HighlightStyle.None,
        var position: Int = 0,
        val pushSection: String? = "",
        val topicType: ContentSection
    ) : HomeFeedItem()

    data class PuzzleListItem(val puzzles: List<Puzzle>, val presentingCount: Int) : HomeFeedItem()

    data class PodcastListItem(
        val episodes: List<HomeFeedPodcastEpisode>,
        val presentingCount: Int,
        val channelId: String?
    ) : HomeFeedItem()

    data class AdvertItem(
        val advertData: AdvertData,
        val style: ArticleStyle = ArticleStyle.None,
        val theme: Audience
    ) : HomeFeedItem()

    data class MpuAdvertItem(
        val adView: AdContainer,
        val style: ArticleStyle = ArticleStyle.None,
        val theme: Audience
    ) : HomeFeedItem()

    data object SnowfallNoticeItem : HomeFeedItem()
    data object EmptySpaceItem: HomeFeedItem()
    data object InFeedWhatsAppItem: HomeFeedItem()
    data object InFeedRegisterItem: HomeFeedItem()
    data object InFeedSubscriptionItem: HomeFeedItem()

    data object InFeedCustomSubscriptionItem: HomeFeedItem()

    data object InFeedPushNotificationItem: HomeFeedItem()

    data class AnnouncementItem(
    val announcementType: PlacementType,
    val titleId: Int,
    val descriptionId: Int,
    val titleIconRes: Int?
    ) : HomeFeedItem()

    data class AdvertPlaceholderItem(
        val style: ArticleStyle,
        val theme: Audience
    ) : HomeFeedItem()

    companion object {
        // Feed order is kept, and every item that is not an Article is dropped.
        fun List<HomeFeedItem>.getArticleUis(): List<ArticleUi> {
            return filterIsInstance<ArticleItem>().map { it.articleUi }
        }

        fun List<HomeFeedItem>.getArticleTitles(): List<String> {
            return filterIsInstance<ArticleItem>().map { it.articleUi.articleId }
        }

        /**
         * Given a list of HomeFeedItems, returns the position of the nth article indicated by
         * [articlePosition], where it counts from 0
         * @return [Int] Position of the specified article. -1 if articlePosition is below 0.
         * Will Return the last position in the list if the articlePosition is more than the articles count
         */
        fun List<FeedMarker>.indexOfArticleAtPosition(articlePosition: Int): Int {
            // A negative position returns -1 here, because otherwise -1 + 1 would equal the
            // starting count of 0 and the first item would match before any article is seen.
            if (articlePosition < 0) return -1
            var articleCount = 0
            // Stays 0 for an empty list, so an empty list and a one-item list both return 0.
            var lastIndex = 0
            // Items other than Article are counted in the index but not in articleCount. For
            // [TopicLabel, Article, Advert, Article], position 1 returns index 3, and position 5
            // also returns 3, the last index.
            forEachIndexed { index, item ->
                if (item is ArticleItem) articleCount++
                if (articleCount == articlePosition + 1) return index
                lastIndex = index
            }
            return lastIndex
        }

        /**
         * Given a list of FeedMarker, returns the position of the nth topic indicated by
         * [topic], where it counts from 0
         * @return [Int] Position of the specified topic.
         * Will Return the last position in the list if the topic more than the topics count
         */
        fun List<FeedMarker>.indexOfTopicLabelAt(topic: Int): Int {
            // This function has no guard for negative values, unlike indexOfArticleAtPosition. A
            // topic of -1 matches before any label is counted and returns 0.
            var topicCount = 0
            var lastIndex = 0
            forEachIndexed { index, item ->
                if (item is HomeFeedItem.TopicLabelItem) topicCount++
                if (topicCount == topic + 1) return index
                lastIndex = index
            }
            return lastIndex
        }
    }
}
