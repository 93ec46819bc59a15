/*
 * Property reference to ArticleDbo.articleStyle, a nullable String, reached through a receiver
 * cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ArticleStyleProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "articleStyle",
    "getArticleStyle()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).articleStyle
    }

    /**
     * Null passes the String? cast; any non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).articleStyle = value as String?
    }
}
