/*
 * Defines the closed set of events the home feed can receive, and each subtype carries only the
 * data its event needs. Because the class is sealed, an exhaustive when over it must cover every
 * subtype, so adding one forces each such handler to change.
 */
package com.jaltevio.topic.ui.homefeed

import app.article.ui.ArticleAction2 as ArticleAction
import app.article.ui.HomeFeedPodcastEpisode
import app.article.ui.PlacementType
import app.feed.model.NotificationType2 as NotificationType
import app.feed.model.Puzzle
import com.jaltevio.domain.model.auth.SsoEventOrigin

sealed class HomeFeedAction {
    /**
     * CommentsClicked, TeaserClicked, SavedArticleClicked and TagClicked all wrap the same
     * ArticleAction, so only the subtype tells them apart and handlers must match on the class.
     */
    data class CommentsClicked(
        val teaserArticleClick: ArticleAction,
    ) : HomeFeedAction()

    data class TeaserClicked(
        val teaserArticleClick: ArticleAction,
    ) : HomeFeedAction()

    data class SavedArticleClicked(
        val teaserArticleClick: ArticleAction,
    ) : HomeFeedAction()

    data class TagClicked(
        val teaserArticleClick: ArticleAction,
    ) : HomeFeedAction()

    data class PuzzleClicked(
        val puzzle: Puzzle,
    ) : HomeFeedAction()

    data class PodcastEpisodeClicked(
        val episode: HomeFeedPodcastEpisode,
    ) : HomeFeedAction()

    data class GarlaTraDismissed(
        val type: NotificationType,
    ) : HomeFeedAction()

    data class AnnouncementDismissed(
        val type: PlacementType,
    ) : HomeFeedAction()

    data class OpenAuthFlow(val ssoEventOrigin: SsoEventOrigin) : HomeFeedAction()

    data class TrackHeaderDisplayed(val topicKey: String) : HomeFeedAction()

    /**
     * position is taken as given, and nothing here checks its range.
     */
    data class ContinueToTopicClicked(
        val topicKey: String,
        val topicName: String,
        val position: Int,
    ) : HomeFeedAction()

    /**
     * Events without a payload are data objects: each is a single instance and its toString is its
     * name.
     */
    data object Refresh : HomeFeedAction()

    data object Resume : HomeFeedAction()

    data object Pause : HomeFeedAction()

    data object TrackNotificationsBellTapped : HomeFeedAction()

    data object SnowfallCardDismissed : HomeFeedAction()

    data object RemoveAdsClicked : HomeFeedAction()
}
