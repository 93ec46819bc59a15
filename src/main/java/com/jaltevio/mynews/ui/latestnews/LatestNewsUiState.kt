/*
 * Models what the latest news screen shows. That is a teaser list with a loading flag and optional
 * API error, a prompt for a signed-out user or one without selected topics, a general failure, or
 * a full-screen loading state.
 */
package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.api.model.NewsApiException
import app.article.ui.HomeFeedItem

sealed class LatestNewsUiState {

    /**
     * Content may hold teasers and an exception at the same time.
     */
    data class Content(
        val isLoading: Boolean = false,
        val teasers: List<HomeFeedItem> = emptyList(),
        val exception: NewsApiException? = null
    ) : LatestNewsUiState()

    data object NotLoggedIn : LatestNewsUiState() {
        override fun toString() = "NotLoggedIn"
    }

    data object LoggedInNoSelectedTopic : LatestNewsUiState() {
        override fun toString() = "LoggedInNoSelectedTopic"
    }

    data class Exception(val throwable: Throwable) : LatestNewsUiState()

    data object Loading : LatestNewsUiState() {
        override fun toString() = "Loading"
    }
}
