/*
 * isAd marks which pager positions hold ads, and getArticle's result is nullable, so callers must
 * handle a position without an article.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi

/**
 * The pages of the article pager: articles, and in some pagers ad pages between them. Pager
 * positions count every page; the article position counts articles only.
 */
interface ArticlePager {
    fun size(): Int
    fun getPagerPosition(): Int
    fun setPagerPosition(value: Int)
    fun isAd(position: Int): Boolean
    fun getArticle(position: Int): ArticleUi?
    fun getArticlePosition(): Int
}
