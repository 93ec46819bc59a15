/*
 * A pager over a fixed article list with no ad slots, so the pager position and the article
 * position are the same index. Only the position can change. Equality and hash cover both the list
 * and the current position.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi

class SimpleArticlePager(
    private val articles: List<ArticleUi>,
    startArticlePosition: Int
) : ArticlePager {

    /**
     * The start position is stored without any check against the list bounds.
     */
    private var pagerPosition = startArticlePosition

    override fun size(): Int = articles.size

    override fun getPagerPosition(): Int = pagerPosition

    override fun isAd(position: Int): Boolean = false

    override fun getArticle(position: Int): ArticleUi = articles[position]

    override fun getArticlePosition(): Int = getPagerPosition()

    override fun setPagerPosition(value: Int) {
        pagerPosition = value
    }

    override fun equals(other: Any?): Boolean {
        val that = (other as? SimpleArticlePager) ?: return false
        return this.articles == that.articles && getPagerPosition() == that.getPagerPosition()
    }

    override fun hashCode(): Int {
        // Equal pagers share the same list and position, so their sums also match, which keeps the
        // hash consistent with equals.
        return articles.hashCode() + getPagerPosition().hashCode()
    }
}
