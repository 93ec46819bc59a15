/*
 * Property reference to ArticleDbo.isRead, a Boolean with getter descriptor isRead()Z.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsReadProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "isRead",
    "isRead()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).isRead
    }

    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).isRead = value as Boolean
    }
}
