/*
 * Property reference to ArticleDbo.subType, a nullable String, on a receiver cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SubTypeProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "subType",
    "getSubType()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).subType
    }

    /**
     * Null is accepted; any non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).subType = value as String?
    }
}
