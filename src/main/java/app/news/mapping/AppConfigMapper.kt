/*
 * Copies the remote app configuration response into a single Realm-backed AppConfigDbo in one
 * pass. Each nested section of the response becomes its own Dbo, and the pieces are combined in
 * one constructor call at the end. Most fields are copied as they are. The only choices the code
 * makes are defaults for absent capability flags, an empty customer-placements object when that
 * section is missing, and converting entitlement and placement lists to RealmList. The function
 * reads only its receiver and keeps no state, so calling it twice on the same response gives equal
 * results.
 */
package app.news.mapping

import com.jaltevio.data.news.db.config.AdsDbo
import com.jaltevio.data.news.db.config.ApiUrlsDbo
import com.jaltevio.data.news.db.config.AppConfigDbo
import com.jaltevio.data.news.db.config.CapabilitiesDbo
import com.jaltevio.data.news.db.config.CustomerPlacementsDbo
import com.jaltevio.data.news.db.config.FeatureTabsDbo
import com.jaltevio.data.news.db.config.FeatureUrlsDbo
import com.jaltevio.data.news.db.config.FeedbackDbo
import com.jaltevio.data.news.db.config.MetaDbo
import com.jaltevio.data.news.db.config.MeteredWallDbo
import com.jaltevio.data.news.db.config.PremiumDbo
import com.jaltevio.data.news.db.config.RegistrationDbo
import com.jaltevio.data.news.remote.model.AppConfigResponseDto
import io.realm.kotlin.ext.toRealmList

/**
 * No section reads another section's result, so the local builds below can be reordered freely;
 * they come together only in the final AppConfigDbo call.
 */
fun AppConfigResponseDto.toAppConfigDbo(): AppConfigDbo {
    val metaDbo = MetaDbo(
        configPublishTime = meta.configPublishTime,
        configPublisher = meta.configPublisher,
        configVersion = meta.configVersion
    )
    // These three top-level scalars pass through unchanged to the final constructor.
    val platformString = platform
    val publicationIdLong = publicationId
    val domainString = domain

    // Only one field is renamed here: the response's frequencyInArticleSwiping is stored as
    // adSwipeFrequency.
    val adsDbo = AdsDbo(
        adsPrefetchEnabled = ads.adsPrefetchEnabled,
        adId = ads.adId,
        videoAdId = ads.videoAdId,
        adSwipeFrequency = ads.frequencyInArticleSwiping,
        minimumVideoLengthForAds = ads.minimumVideoLengthForAds
    )
    // The default, express and expressUS variants are built independently with the same shape,
    // each mapping articleAPI and listAPI to articleApi and listApi.
    val apiUrlsDbo = with(apiURLs) {
        ApiUrlsDbo(
            default = ApiUrlsDbo.ActualApiUrlsDbo(
                articleApi = default.articleAPI,
                listApi = default.listAPI
            ),
            express = ApiUrlsDbo.ActualApiUrlsDbo(
                articleApi = express.articleAPI,
                listApi = express.listAPI
            ),
            expressUS = ApiUrlsDbo.ActualApiUrlsDbo(
                articleApi = expressUS.articleAPI,
                listApi = expressUS.listAPI
            )
        )
    }

    // Each optional capability becomes a plain Boolean. A missing entry counts as disabled, except
    // airshipPushNotifications, which defaults to enabled. For example, a response whose
    // capabilities carries no entries yields every flag false except airshipPushNotifications,
    // which is true. The capabilities object itself is dereferenced without a null check.
    val capabilitiesDbo = with(capabilities) {
        CapabilitiesDbo(
            commenting = commenting?.isEnabled ?: false,
            ozoneAds = ozoneAds?.isEnabled ?: false,
            taboolaAds = taboolaAds?.isEnabled ?: false,
            felizArticleRecommendations = felizArticleRecommendations?.isEnabled ?: false,
            airshipPushNotifications = airshipPushNotifications?.isEnabled ?: true,
            oneSignalPushNotifications = oneSignalPushNotifications?.isEnabled ?: false,
            splashTakeover = splashTakeover?.isEnabled ?: false,
            videoAds = videoAds?.isEnabled ?: false,
        )
    }
    // Each of the three tabs copies title, subtitle and tabTitle, and stores the response's
    // isTabEnabled as isEnabled.
    val featureTabsDbo = with(featureTabs) {
        FeatureTabsDbo(
            premium = FeatureTabsDbo.FeatureDbo(
                title = premium.title,
                subtitle = premium.subtitle,
                isEnabled = premium.isTabEnabled,
                tabTitle = premium.tabTitle
            ),
            puzzle = FeatureTabsDbo.FeatureDbo(
                title = puzzle.title,
                subtitle = puzzle.subtitle,
                isEnabled = puzzle.isTabEnabled,
                tabTitle = puzzle.tabTitle
            ),
            podcast = FeatureTabsDbo.FeatureDbo(
                title = podcast.title,
                subtitle = podcast.subtitle,
                isEnabled = podcast.isTabEnabled,
                tabTitle = podcast.tabTitle,
            )
        )
    }

    // Inside this with block the bare names resolve to featureURLs members, because the innermost
    // receiver wins. For example, podcast here is featureURLs.podcast, not a member of the outer
    // response.
    val featureUrlsDbo = with(featureURLs) {
        FeatureUrlsDbo(
            edit = edit,
            exclusiveOffers = exclusiveOffers,
            myNews = myNews,
            newsBriefing = newsBriefing,
            podcast = podcast,
            puzzles = puzzles,
            whatsAppGroup = whatsAppGroup,
        )
    }

    // The values are copied unchanged; only the property names change from the URL suffix to Url.
    val feedbackDbo = with(feedback) {
        FeedbackDbo(
            affiliateLinkUrl = affiliateLinkURL,
            commentingHouseRulesUrl = commentingHouseRulesURL,
            editorialComplaintUrl = editorialComplaintURL,
            feedbackEmailAddress = feedbackEmailAddress,
            privacyNoticeUrl = privacyNoticeURL,
            termAndConditionsUrl = termAndConditionsURL
        )
    }

    // Unlike the capability flags, isPaywallEnabled stays nullable: it is null when the paywall
    // section is absent, not false.
    val premiumDbo = PremiumDbo(
        entitlements = premium.entitlements.toRealmList(),
        name = premium.name,
        editName = premium.editName,
        isPaywallEnabled = premium.paywall?.isEnabled,
    )

    // Registration carries nothing but its entitlements list, converted to a RealmList like the
    // premium one.
    val registrationDbo =
        RegistrationDbo(entitlements = registration.entitlements.toRealmList())

    // This local shadows the receiver's nullable property. When the response has no placements, a
    // default-constructed CustomerPlacements supplies the article and home-feed lists, so the Dbo
    // is always built.
    val customerPlacements =
        customerPlacements ?: AppConfigResponseDto.CustomerPlacements()
    val customerPlacementsDbo = CustomerPlacementsDbo(
        article = customerPlacements.article.toRealmList(),
        homeFeed = customerPlacements.homeFeed.toRealmList(),
    )

    // The metered-wall term, unit and unsubscribed allowance are copied verbatim.
    val meteredWallDbo = MeteredWallDbo(
        term = meteredWall.term,
        unit = meteredWall.unit,
        unsubscribedAllowance = meteredWall.unsubscribedAllowance,
    )

    // The named arguments are given in a different order from the builds above, so matching is by
    // name only.
    return AppConfigDbo(
        ads = adsDbo,
        apiUrls = apiUrlsDbo,
        capabilities = capabilitiesDbo,
        domain = domainString,
        featureTabs = featureTabsDbo,
        featureUrls = featureUrlsDbo,
        feedback = feedbackDbo,
        meta = metaDbo,
        platform = platformString,
        premium = premiumDbo,
        registration = registrationDbo,
        publicationId = publicationIdLong,
        customerPlacements = customerPlacementsDbo,
        meteredWall = meteredWallDbo,
    )
}
