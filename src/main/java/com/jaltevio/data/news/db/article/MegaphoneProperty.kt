/*
 * Property reference to ArticleDbo.megaphone, a nullable String, on a receiver cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MegaphoneProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "megaphone",
    "getMegaphone()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).megaphone
    }

    /**
     * Null is accepted; any non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).megaphone = value as String?
    }
}
