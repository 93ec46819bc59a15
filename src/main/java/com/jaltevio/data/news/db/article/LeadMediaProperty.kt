/*
 * Property reference to ArticleDbo.leadMedia, an optional ContentDbo, reached through a receiver
 * cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.content.ContentDbo
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LeadMediaProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "leadMedia",
    "getLeadMedia()Lcom/jaltevio/data/news/db/content/ContentDbo;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).leadMedia
    }

    /**
     * Null passes the ContentDbo? cast and sets the property to null; other types throw
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).leadMedia = value as ContentDbo?
    }
}
