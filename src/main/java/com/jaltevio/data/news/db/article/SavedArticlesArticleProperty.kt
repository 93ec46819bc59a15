/*
 * Property reference to SavedArticlesDbo.articleDbo, a nullable ArticleDbo link. Unlike the other
 * property references in this package, its receiver is cast to SavedArticlesDbo.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SavedArticlesArticleProperty : MutablePropertyReference1Impl(
    SavedArticlesDbo::class.java,
    "articleDbo",
    "getArticleDbo()Lcom/jaltevio/data/news/db/article/ArticleDbo;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SavedArticlesDbo).articleDbo
    }

    /**
     * Null is accepted and sets the link to null; a non-ArticleDbo value throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SavedArticlesDbo).articleDbo = value as ArticleDbo?
    }
}
