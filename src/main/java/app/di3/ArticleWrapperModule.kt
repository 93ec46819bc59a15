/*
 * Constructs the two article wrapper handlers. Each receives the main and IO dispatchers plus a
 * FeatureToggle passed in as networkChecker.
 */
package app.di3

import app.analytics3.ContentTracker
import app.content.ArticleRepository
import app.content.TopicRepository
import app.logging.FeatureToggle
import app.subscription.AppConfig
import com.jaltevio.article.ui.wrapper.ArticleEffectsImpl
import com.jaltevio.article.ui.wrapper.ArticleEventHandler
import com.jaltevio.article.ui.wrapper.ArticleWrapperDeepLinkDelegate
import com.jaltevio.article.ui.wrapper.ArticleWrapperDelegate
import kotlinx.coroutines.CoroutineDispatcher

object ArticleWrapperModule {

    /**
     * Returns the deep-link delegate typed as ArticleEventHandler, so callers depend only on that
     * interface.
     */
    fun createArticleWrapper(
        mainContext: CoroutineDispatcher,
        ioContext: CoroutineDispatcher,
        networkChecker: FeatureToggle,
        articleRepository: ArticleRepository,
        articleAnalyticsRepository: ContentTracker,
    ): ArticleEventHandler {
        // Arguments are passed by name, so reordering the parameters cannot silently swap the two
        // dispatchers.
        return ArticleWrapperDeepLinkDelegate(
            mainContext = mainContext,
            ioContext = ioContext,
            networkChecker = networkChecker,
            articleRepository = articleRepository,
            articleAnalyticsRepository = articleAnalyticsRepository,
        )
    }

    /**
     * This topic variant replaces the article repository and tracker with a topic repository and
     * AppConfig, and returns the result typed as ArticleWrapperDelegate.
     */
    fun createTopicWrapper(
        mainContext: CoroutineDispatcher,
        ioContext: CoroutineDispatcher,
        networkChecker: FeatureToggle,
        topicRepository: TopicRepository,
        flavorConfig: AppConfig
    ): ArticleWrapperDelegate {
        return ArticleEffectsImpl(
            mainContext = mainContext,
            ioContext = ioContext,
            networkChecker = networkChecker,
            topicRepository = topicRepository,
            flavorConfig = flavorConfig,
        )
    }
}
