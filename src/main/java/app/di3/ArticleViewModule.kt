/*
 * Builds article analytics and the article presenter from a screen's saved state. Both require an
 * ArticleUi stored under the articleUi key.
 */
package app.di3

import androidx.lifecycle.SavedStateHandle
import app.analytics.ArticleAnalyticsFactory
import app.article.mapping.ArticleMapper
import app.net.url.QueryStrings
import app.pagetype.PageType
import article.ArticleTracker
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.parseUtmParams
import dagger.hilt.android.ViewModelLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import presenter.ArticlePresenterAssistedFactory

object ArticleViewModule {

    fun provideArticleAnalytics(
        handle: SavedStateHandle,
        articleAnalyticsFactory: ArticleAnalyticsFactory
    ) = run {
        // A missing article fails fast with IllegalArgumentException.
        val article = handle.get<ArticleUi>("articleUi") ?: throw IllegalArgumentException("Missing article")
        // The UTM data arrives as a single string that QueryStrings.parseQuery splits using a pipe
        // separator. When the string is absent, utmParams stays null.
        val utmParams = handle.get<String?>("utmParams")?.let { utmQueryString ->
            QueryStrings.parseQuery(utmQueryString, "|")
        }?.parseUtmParams()
        val referrer = handle.get<String?>("referrer")

        articleAnalyticsFactory.create(
            analyticsData = ArticleMapper.toComment(
                article = article,
                utmParams = utmParams,
                referrer = referrer,
            ),
            pageScreenType = PageType.ARTICLE,
        )
    }

    fun provideArticleViewModel(
        handle: SavedStateHandle,
        lifecycleScope: ViewModelLifecycle,
        factory: ArticlePresenterAssistedFactory
    ): ArticleTracker {
        val articleUi = handle.get<ArticleUi>("articleUi") ?: throw IllegalArgumentException("Missing article")
        // The presenter gets its own scope on the immediate main dispatcher. SupervisorJob keeps
        // one failing child from cancelling the others.
        val presenterScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
        // Cancelling the scope when the ViewModel is cleared stops the presenter's coroutines once
        // the screen is gone.
        lifecycleScope.addOnClearedListener { presenterScope.cancel() }
        return factory.create(articleUi, presenterScope)
    }
}
