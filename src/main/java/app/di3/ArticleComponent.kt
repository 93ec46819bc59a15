/*
 * Declares the accessors through which article code obtains its shared dependencies: repositories,
 * configuration, link handling, placeholders and comment access.
 */
package app.di3

import app.content.ArticleRepository
import app.content.TopicRepository
import app.content.TopicSettings
import app.content.UserSession
import app.article.links.ArticleLinkMovementMethod
import app.subscription.AppConfig
import auth3.AuthManager
import crops.CropSizes
import datetime.TimestampFormatter
import kotlinx.coroutines.CoroutineDispatcher
import comments2.CommentAccessorContract
import placeholder.PlaceholderProvider

interface ArticleComponent {
    fun articleRepository(): ArticleRepository
    fun flavorConfig(): AppConfig

    fun articleDataSource(): TopicSettings
    fun articleConfig(): UserSession

    /**
     * Two accessors return CoroutineDispatcher, so callers tell the main dispatcher from the IO
     * dispatcher only by which method they call.
     */
    fun mainDispatcher(): CoroutineDispatcher

    fun analyticsTracker(): TimestampFormatter
    fun topicRepository(): TopicRepository
    fun adsProvider(): CropSizes
    fun domainRouter(): ArticleLinkMovementMethod

    fun ioDispatcher(): CoroutineDispatcher
    fun consentStore(): AuthManager
    fun appSettings(): PlaceholderProvider

    fun subscriptionChecker(): CommentAccessorContract
}
