/*
 * Builds the deep-link URL for each in-app destination under the reachapp scheme; every subclass
 * fixes a path and templates its constructor arguments into the query string once, at
 * construction, exposing the result through url.
 */
package app.deeplink

import com.jaltevio.domain.model.PuzzlesSource
import com.jaltevio.navigation.model.WebContentType

sealed class AppLink(val url: String) {

    class UpdatePassword(token: String) : AppLink("reachapp://updatePassword?token=$token")
    class EmailVerification(token: String) : AppLink("reachapp://emailVerification?token=$token")
    /**
     * Each audioplayer link here also sets showBackButtonOnRoot=true; this one names the item by
     * mediaId, while the next two use episodeId and channelId.
     */
    data class PodcastEpisodeFromMiniPlayer(val mediaId: String) :
        AppLink("reachapp://audioplayer?mediaId=$mediaId&showBackButtonOnRoot=true")

    data class PodcastEpisode(val episodeId: String) :
        AppLink("reachapp://audioplayer?episodeId=$episodeId&showBackButtonOnRoot=true")

    data class PodcastShow(val channelId: String) :
        AppLink("reachapp://audioplayer?channelId=$channelId&showBackButtonOnRoot=true")
    data object Podcasts : AppLink("reachapp://audioplayer?showBackButtonOnRoot=true")
    class Username : AppLink("reachapp://username")
    class NoticeCentre(ssoMessage: String) : AppLink("reachapp://noticeCentre?ssoMessage=$ssoMessage")
    data object SubscriptionNewsletter : AppLink("reachapp://subscriptionNewsletter")
    data object SubscriptionSuccess : AppLink("reachapp://subscriptionSuccess")
    data object SubscriptionSuccessAlt : AppLink("reachapp://subscriptionSuccessAlt")
    data object UsConsentForm : AppLink("reachapp://usPrivacyOptOutForm")
    class DeletedAccountNotification : AppLink("reachapp://deletedAccountNotification")
    /**
     * Nullable arguments are templated as the text null, so PuzzleArticle(null, null, t) yields
     * url=null&name=null; trigger contributes its value property.
     */
    class PuzzleArticle(url: String?, name: String?, trigger: PuzzlesSource) :
        AppLink("reachapp://puzzleArticle?url=$url&name=$name&trigger=${trigger.value}")

    class ExternalSingleArticle(articleId: String, utmParams: String? = null, referrer: String? = null) :
        AppLink("reachapp://externalSingleArticle?articleId=$articleId&utmParams=$utmParams&referrer=$referrer")

    /**
     * The query carries whatever webContentType's toString() returns.
     */
    class WebContent2(webContentType: WebContentType) : AppLink("reachapp://webContent?webContentType=$webContentType")
}
