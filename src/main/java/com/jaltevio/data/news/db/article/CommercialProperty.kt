/*
 * Property reference to ArticleDbo.commercial, an optional CommercialDbo, reached through a
 * receiver cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.config.CommercialDbo
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CommercialProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "commercial",
    "getCommercial()Lcom/jaltevio/data/news/db/config/CommercialDbo;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).commercial
    }

    /**
     * Null passes the CommercialDbo? cast and sets the property to null; other types throw
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).commercial = value as CommercialDbo?
    }
}
