/*
 * Reads the wrapper view model's arguments in one pass from its SavedStateHandle. Each value is
 * looked up by string key; absent keys become null, and pagerPosition falls back to 0.
 */
package com.jaltevio.article.ui.wrapper

import androidx.lifecycle.SavedStateHandle
import com.jaltevio.domain.model.ArticleUi

/**
 * The article wrapper's arguments as its view model reads them: the keys the navigation actions
 * (NavDirections.articlesPager / singleArticle) and the single-article deep link write.
 */
internal class ArticleWrapperArgs(
    val articleIds: Array<String>?,
    val articleId: String?,
    val utmParams: String?,
    val referrer: String?,
    val articleUi: ArticleUi?,
    val pagerPosition: Int,
) {
    companion object {
        /**
         * Key names differ from property names: articleIds comes from "articlesIds", and
         * pagerPosition from "teaserPosition".
         */
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) = ArticleWrapperArgs(
            articleIds = savedStateHandle["articlesIds"],
            articleId = savedStateHandle["articleId"],
            utmParams = savedStateHandle["utmParams"],
            referrer = savedStateHandle["referrer"],
            articleUi = savedStateHandle["articleUi"],
            pagerPosition = savedStateHandle["teaserPosition"] ?: 0,
        )
    }
}
