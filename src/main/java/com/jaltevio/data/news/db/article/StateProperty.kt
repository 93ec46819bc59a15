/*
 * Property reference to ArticleDbo.state, a nullable String, on a receiver cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object StateProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "state",
    "getState()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).state
    }

    /**
     * Null is accepted; any non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).state = value as String?
    }
}
