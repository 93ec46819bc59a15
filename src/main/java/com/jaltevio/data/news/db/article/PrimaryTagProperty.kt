/*
 * Property reference to ArticleDbo.primaryTag, an optional TagDbo, reached through a receiver cast
 * to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.tag.TagDbo
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrimaryTagProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "primaryTag",
    "getPrimaryTag()Lcom/jaltevio/data/news/db/tag/TagDbo;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).primaryTag
    }

    /**
     * Null passes the TagDbo? cast and sets the property to null; other types throw
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).primaryTag = value as TagDbo?
    }
}
