/*
 * Wraps ArticleRequest in three ways. requestArticle(id) lets failures propagate, getArticle folds
 * them into a Result through apiRunCatching, and requestArticle(id, referrer) turns that Result
 * into an event-bus event.
 */
package com.jaltevio.data.news.remote.request

import app.events.AppEvent
import app.events.EventBus
import app.feed.model.ArticleRequestResult
import articles.toArticleUi
import result.Failure
import result.Result
import result.Success
import result.apiRunCatching

/**
 * Loads single articles from the article API into the article store (written for its callers; the
 * saved-articles migration calls requestArticle for each bookmarked article not stored yet, the
 * article repository getArticle for an article not stored and requestArticle with a referrer for an
 * article opened by link, whose screen waits for the event bus's answer).
 */
class ArticleRequestManager(private val articleRequest: ArticleRequest) {

    suspend fun requestArticle(articleId: String) {
        articleRequest.execute(articleId)
    }

    suspend fun getArticle(articleId: String): Result<ArticleRequestResult, Throwable> = apiRunCatching {
        // The UI model is always built with topicKey "" and isSaved false, whether or not the
        // article is bookmarked.
        ArticleRequestResult(articleId, articleRequest.execute(articleId).toArticleUi(topicKey = "", isSaved = false))
    }

    suspend fun requestArticle(articleId: String, referrer: String?) {
        // Exactly one event is emitted per call: the content with the referrer on Success, or an
        // error carrying the id and the caught error on Failure.
        when (val result = getArticle(articleId)) {
            is Success -> EventBus.emit(AppEvent.ArticleRequestContentEvent(result.value, referrer))
            is Failure -> EventBus.emit(AppEvent.ArticleRequestErrorEvent(articleId, result.error))
        }
    }
}
