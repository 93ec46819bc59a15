/*
 * Turns wrapper calls into ArticleWrapperEvent values that are sent at once through the caller's
 * publish callback. Neither method keeps state between calls.
 */
package com.jaltevio.article.ui.wrapper

import app.content.TopicRepository
import app.logging.FeatureToggle
import app.subscription.AppConfig
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import ozone.config.BidState

class ArticleEffectsImpl(
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val networkChecker: FeatureToggle,
    private val topicRepository: TopicRepository,
    private val flavorConfig: AppConfig
) : ArticleWrapperDelegate {
    /**
     * Gives false only for an opinion article outside dark theme. For example, isOpinion=true with
     * isDarkTheme=false gives false, and every other combination gives true.
     */
    private fun isAdsAllowed(articleUi: ArticleUi, isDarkTheme: Boolean) =
        isDarkTheme || articleUi.isOpinion.not()

    override fun showArticle(
        publish: (ArticleWrapperEvent) -> Unit,
        articleUi: ArticleUi,
        isDarkTheme: Boolean,
        scope: CoroutineScope
    ) {
        // The scrim flag is exactly the ad-allowance result, and it is published once per call.
        publish(ArticleWrapperEvent.EnableScrim(isAdsAllowed(articleUi, isDarkTheme)))
    }

    override fun clearDeepLink(publish: (ArticleWrapperEvent) -> Unit) {
        // Publishes the error only while the toggle is off; when it is on, nothing is published.
        if (networkChecker.isEnabled.not()) {
            publish(ArticleWrapperEvent.ShowError(BidState.Active.Loading))
        }
    }
}
