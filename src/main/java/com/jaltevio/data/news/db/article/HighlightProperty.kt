/*
 * Property reference to ArticleDbo.highlight, a nullable String, on a receiver cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object HighlightProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "highlight",
    "getHighlight()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).highlight
    }

    /**
     * Null is accepted; any non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).highlight = value as String?
    }
}
