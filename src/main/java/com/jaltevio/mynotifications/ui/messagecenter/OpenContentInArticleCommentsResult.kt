/*
 * Pairs the article resolved from a contentContainerId with the contentId, sent as the payload of
 * an OpenArticleComments event.
 */
package com.jaltevio.mynotifications.ui.messagecenter

import com.jaltevio.domain.model.ArticleUi

data class OpenContentInArticleCommentsResult(
    val article: ArticleUi,
    val contentId: String,
)
