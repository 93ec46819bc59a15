/*
 * Turns an article id into a stored ArticleDbo. It builds the URL from the config store's
 * articleApi and id, then fetches, maps and upserts the article. Null config values become ""
 * instead of failing at this step.
 */
package com.jaltevio.data.news.remote.request

import app.config.data.AppConfigDao
import app.news.mapping.createMapper
import app.subscription.AppConfig
import app.util.ContentUrls
import articles.ArticleRepository
import auth3.AuthManager
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.remote.NewsApi
import java.io.IOException

/**
 * Fetches one article from the stored config's article API and stores it (written for its factory
 * and ArticleRequestManager).
 */
class ArticleRequest(
    private val newsApi: NewsApi,
    private val articleDao: ArticleRepository,
    private val loginRepository: AuthManager,
    private val flavorConfig: AppConfig,
    private val appConfigDataSource: AppConfigDao,
) {

    suspend fun execute(articleId: String): ArticleDbo {
        val url = ContentUrls.buildArticleUrl(
            appConfigDataSource.articleApi.orEmpty(), appConfigDataSource.id.orEmpty(), articleId
        )
        // createMapper returns a function that is applied to the fetched response. A null result
        // means the response could not be mapped, and it becomes an IOException naming the id.
        val article = createMapper(
            publicationName = flavorConfig.publicationName,
            isPodcastEnabled = appConfigDataSource.isPodcastTabEnabled,
            areImageAlternatesEnabled = flavorConfig.isCommentsEnabled
        )(newsApi.getArticle(url)) ?: throw IOException("Article $articleId could not be read")
        // The article is stored before it is returned, so a caller reading the store after execute
        // finds it. Errors from the fetch or the store propagate uncaught.
        articleDao.upsertArticle(article)
        return article
    }
}
