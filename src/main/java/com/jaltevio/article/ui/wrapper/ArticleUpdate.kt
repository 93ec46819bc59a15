/*
 * Updates that set either the current article, with optional UTM parameters, or the current topic,
 * which may be null.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

sealed class ArticleUpdate {
    data class SetCurrentArticle(val articleUi: ArticleUi, val utmParams: String?) : ArticleUpdate()
    /**
     * The topic is a var, so it can change after the update is built.
     */
    data class SetCurrentTopic(var topic: Topic? = null) : ArticleUpdate()
}
