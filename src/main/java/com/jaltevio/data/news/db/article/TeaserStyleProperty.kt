/*
 * Property reference to ArticleDbo.teaserStyle, a nullable String, on a receiver cast to
 * ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TeaserStyleProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "teaserStyle",
    "getTeaserStyle()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).teaserStyle
    }

    /**
     * Null is accepted; any non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).teaserStyle = value as String?
    }
}
