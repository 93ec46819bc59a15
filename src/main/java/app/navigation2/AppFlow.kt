/*
 * Defines the closed set of navigation requests the app can raise. Destinations without input are
 * data objects, while those needing input are data classes whose defaults let callers pass only
 * the required fields. Because the class is sealed, a `when` over it can be checked for
 * exhaustiveness.
 */
package app.navigation2

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.TopicEntry
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger

sealed class AppFlow {

    data object HomeFeedFlow : AppFlow()
    data object SavedArticlesFlow : AppFlow()
    data object PuzzlesFlow : AppFlow()
    data object MyNewsFlow : AppFlow()
    data object MyAccountFlow : AppFlow()

    data class CommentsFlow(
        val articleId: String,
    ) : AppFlow()

    /**
     * Only the article model is required; both positions default to 0 and the tracking strings to
     * null.
     */
    data class SingleArticleFlow(
        val articleUi: ArticleUi,
        val welveRixIndex: Int = 0,
        val teaserPosition: Int = 0,
        val utmParams: String? = null,
        val referrer: String? = null
    ) : AppFlow()

    data class SingleTopicFlow(
        val topicKey: String,
        val activityTitle: String,
        val position: Int = 0,
        val entry: TopicEntry = TopicEntry.OTHER
    ) : AppFlow()

    data object PodcastFlow : AppFlow()

    /**
     * Unlike SingleArticleFlow, referrer is mandatory here, and articles are passed as ids rather
     * than full models.
     */
    data class ArticlesPagerFlow(
        val articlesIds: List<String>,
        val welveRixIndex: Int = 0,
        val teaserPosition: Int = 0,
        val referrer: String,
    ) : AppFlow()

    data class AuthFlow(
        val ssoEventOrigin: SsoEventOrigin,
        val authEntry: AuthEntry = AuthEntry.Default
    ) : AppFlow()

    /**
     * articlesIds defaults to null, so callers without an article list can leave it out.
     */
    data class SubscriptionFlow(
        val subscriptionTrigger: SubscriptionTrigger,
        val teaserPosition: Int = 0,
        val articlesIds: List<String>? = null,
    ) : AppFlow()

    data object PremiumFlow : AppFlow()
    data class MyNotificationsFlow(
        val sectionTitle: String = "",
        val bellPosition: Int = 0
    ) : AppFlow()

    data object EditFlow : AppFlow()

    data object AppIconsFlow : AppFlow()
}
