/*
 * Turns an AppFlow value into a navigation call on a held NavController, so every app-level flow
 * reaches the Navigation component through one place. The controller must be injected through
 * setNavController before navigate is called. Each branch asks NavDirections for a directions
 * object and passes it to the controller, which moves using that object's action id and argument
 * bundle. Flows that carry data are matched by type and their fields are copied into the
 * directions arguments. Data-less flows are matched as single values.
 */
package app.navigation2

import androidx.navigation.NavController

class FlowNavigator {

    /**
     * Set late by setNavController. Reading it in navigate before that call throws
     * UninitializedPropertyAccessException, and a later call replaces the controller used by all
     * following navigations.
     */
    private lateinit var navController: NavController

    fun setNavController(navController: NavController) {
        this.navController = navController
    }

    fun navigate(navigationFlow: AppFlow) {
        when (navigationFlow) {
            // Each data-less branch yields an action with only an id and an empty argument bundle,
            // so the destination receives no extra values.
            AppFlow.HomeFeedFlow -> navController.navigate(
                NavDirections.homeFeed()
            )

            AppFlow.SavedArticlesFlow -> navController.navigate(
                NavDirections.savedArticles()
            )

            AppFlow.EditFlow -> navController.navigate(
                NavDirections.edit()
            )

            AppFlow.MyAccountFlow -> navController.navigate(
                NavDirections.myAccount()
            )

            AppFlow.PodcastFlow -> navController.navigate(
                NavDirections.podcast()
            )

            // The branches that follow carry payloads. Id lists become string arrays, a null
            // subscription id list stays null, and the single-article branch leaves
            // redirectToComments at its default of false.
            AppFlow.MyNewsFlow -> navController.navigate(
                NavDirections.myNews()
            )

            is AppFlow.AuthFlow -> navController.navigate(
                NavDirections.auth(
                    ssoOrigin = navigationFlow.ssoEventOrigin,
                    authEntry = navigationFlow.authEntry
                )
            )

            is AppFlow.ArticlesPagerFlow -> navController.navigate(
                NavDirections.articlesPager(
                    navigationFlow.articlesIds.toTypedArray(),
                    navigationFlow.teaserPosition,
                    navigationFlow.referrer,
                )
            )

            is AppFlow.SingleArticleFlow -> navController.navigate(
                NavDirections.singleArticle(
                    articleUi = navigationFlow.articleUi,
                    welveRixIndex = navigationFlow.welveRixIndex,
                    teaserPosition = navigationFlow.teaserPosition,
                    utmParams = navigationFlow.utmParams,
                    referrer = navigationFlow.referrer
                )
            )

            is AppFlow.SingleTopicFlow ->
                navController.navigate(
                    NavDirections.singleTopic(
                        navigationFlow.topicKey,
                        navigationFlow.activityTitle,
                        navigationFlow.entry,
                        navigationFlow.position
                    )
                )

            is AppFlow.SubscriptionFlow -> navController.navigate(
                NavDirections.subscription(
                    navigationFlow.subscriptionTrigger,
                    navigationFlow.teaserPosition,
                    navigationFlow.articlesIds?.toTypedArray()
                )
            )

            AppFlow.PremiumFlow -> navController.navigate(
                NavDirections.premium()
            )

            AppFlow.PuzzlesFlow -> navController.navigate(
                NavDirections.puzzles()
            )

            is AppFlow.CommentsFlow -> navController.navigate(
                NavDirections.articleComments(navigationFlow.articleId)
            )

            is AppFlow.MyNotificationsFlow -> navController.navigate(
                NavDirections.myNotifications(
                    navigationFlow.sectionTitle,
                    navigationFlow.bellPosition
                )
            )

            AppFlow.AppIconsFlow -> navController.navigate(
                NavDirections.appIcons()
            )
        }
    }
}
