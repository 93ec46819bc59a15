package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to ArticleDbo.id. A null or any non-String value fails the setter's cast.
 */
internal object IdProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "id",
    "getId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).id
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).id = value as String
    }
}
