package app.navigation2

import androidx.navigation.NavController

/**
 * Maps each AppFlow case to one global navigation action on a single NavController.
 */
class FlowNavigator {

    /**
     * It is lateinit, so calling navigate before setNavController throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController

    /**
     * Replacing the controller affects only later navigate calls; earlier navigations are not
     * redone.
     */
    fun setNavController(navController: NavController) {
        this.navController = navController
    }

    /**
     * Each branch builds a new action on every call, so repeated calls with the same flow produce
     * equal but separate objects.
     */
    fun navigate(navigationFlow: AppFlow) {
        when (navigationFlow) {
            AppFlow.HomeFeedFlow -> navController.Y(
                NavDirections.homeFeed()
            )

            AppFlow.SavedArticlesFlow -> navController.Y(
                NavDirections.savedArticles()
            )

            AppFlow.EditFlow -> navController.Y(
                NavDirections.edit()
            )

            AppFlow.MyAccountFlow -> navController.Y(
                NavDirections.myAccount()
            )

            AppFlow.PodcastFlow -> navController.Y(
                NavDirections.podcast()
            )

            AppFlow.MyNewsFlow -> navController.Y(
                NavDirections.myNews()
            )

            is AppFlow.AuthFlow -> navController.Y(
                NavDirections.auth(
                    ssoOrigin = navigationFlow.ssoEventOrigin,
                    authEntry = navigationFlow.authEntry
                )
            )

            is AppFlow.ArticlesPagerFlow -> navController.Y(
                NavDirections.articlesPager(
                    navigationFlow.articlesIds.toTypedArray(),
                    navigationFlow.teaserPosition,
                    navigationFlow.referrer,
                )
            )

            is AppFlow.SingleArticleFlow -> navController.Y(
                NavDirections.singleArticle(
                    articleUi = navigationFlow.articleUi,
                    welveRixIndex = navigationFlow.welveRixIndex,
                    teaserPosition = navigationFlow.teaserPosition,
                    utmParams = navigationFlow.utmParams,
                    referrer = navigationFlow.referrer
                )
            )

            is AppFlow.SingleTopicFlow ->
                navController.Y(
                    NavDirections.singleTopic(
                        navigationFlow.topicKey,
                        navigationFlow.activityTitle,
                        navigationFlow.entry,
                        navigationFlow.position
                    )
                )

            is AppFlow.SubscriptionFlow -> navController.Y(
                NavDirections.subscription(
                    navigationFlow.subscriptionTrigger,
                    navigationFlow.teaserPosition,
                    navigationFlow.articlesIds?.toTypedArray()
                )
            )

            // Flows without arguments are matched as single objects, while flows with data use
            // "is" checks so that their properties can be read.
            AppFlow.PremiumFlow -> navController.Y(
                NavDirections.premium()
            )

            AppFlow.PuzzlesFlow -> navController.Y(
                NavDirections.puzzles()
            )

            is AppFlow.CommentsFlow -> navController.Y(
                NavDirections.articleComments(navigationFlow.articleId)
            )

            is AppFlow.MyNotificationsFlow -> navController.Y(
                NavDirections.myNotifications(
                    navigationFlow.sectionTitle,
                    navigationFlow.bellPosition
                )
            )

            // Any new AppFlow case needs its own branch here and a matching factory in
            // NavDirections.
            AppFlow.AppIconsFlow -> navController.Y(
                NavDirections.appIcons()
            )
        }
    }
}
