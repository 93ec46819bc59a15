/*
 * Property reference to ArticleDbo.id, a non-null String, on a receiver cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdFieldProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "id",
    "getId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).id
    }

    /**
     * The cast to String throws for null as well as for other types.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).id = value as String
    }
}
