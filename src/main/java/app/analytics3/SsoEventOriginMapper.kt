/*
 * Converts a domain SsoEventOrigin into the SsoEventSource used for reporting. Most origins map
 * directly, while the saved articles, my account, latest news and subscription origins choose a
 * source from their trigger field. Any origin matched by no branch throws
 * IllegalArgumentException.
 */
package app.analytics3

import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger

fun SsoEventOrigin.toSsoEventSource(): SsoEventSource = when (this) {
    SsoEventOrigin.Comments -> SsoEventSource.COMMENTING
    SsoEventOrigin.Onboarding -> SsoEventSource.ONBOARDING
    is SsoEventOrigin.GarlaTra -> SsoEventSource.IN_FEED_PLACEMENT
    is SsoEventOrigin.Edit -> SsoEventSource.EDIT_TOPICS
    is SsoEventOrigin.Topics -> SsoEventSource.FOLLOW_TOPICS
    is SsoEventOrigin.Authors -> SsoEventSource.FOLLOW_AUTHOR
    is SsoEventOrigin.Puzzle -> SsoEventSource.PUZZLES
    is SsoEventOrigin.SavedArticles -> when (this.trigger) {
        // Both Teaser and Article triggers count as bookmarking; any other trigger falls back to
        // SAVED_ARTICLES.
        Trigger.Teaser, Trigger.Article -> SsoEventSource.BOOKMARKING
        else -> SsoEventSource.SAVED_ARTICLES
    }
    is SsoEventOrigin.MyAccount -> when (this.trigger) {
        Trigger.ShareSubscription -> SsoEventSource.SHARE_SUBSCRIPTION
        else -> SsoEventSource.SETTINGS_TAB
    }
    is SsoEventOrigin.LatestNews -> when (this.trigger) {
        // Unlike SavedArticles, only Teaser maps to BOOKMARKING here, so an Article trigger yields
        // LATEST_NEWS.
        Trigger.Teaser -> SsoEventSource.BOOKMARKING
        else -> SsoEventSource.LATEST_NEWS
    }
    is SsoEventOrigin.Subscription -> when (this.trigger) {
        Trigger.Premium -> SsoEventSource.PREMIUM
        else -> SsoEventSource.SUBSCRIPTION
    }
    SsoEventOrigin.ArticlePrimaryTagPlacement -> SsoEventSource.ARTICLE_TOPIC_RECOMMENDATION
    is SsoEventOrigin.Podcast -> SsoEventSource.PODCASTS
    // An origin not listed in any branch reaches the else and throws, so each new origin needs its
    // own branch.
    SsoEventOrigin.Newsletters -> SsoEventSource.NEWSLETTERS
    else -> throw IllegalArgumentException("Sso event origin not set")
}
