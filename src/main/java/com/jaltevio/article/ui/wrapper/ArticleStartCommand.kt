/*
 * Articles open either as a pager over an optional id list or as one article.
 */
package com.jaltevio.article.ui.wrapper

sealed class ArticleStartCommand {
    data class StartArticlePager(val articlesIds: List<String>?) : ArticleStartCommand()
    data object StartSingleArticle : ArticleStartCommand()
}
