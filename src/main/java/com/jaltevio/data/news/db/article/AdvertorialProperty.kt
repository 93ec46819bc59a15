/*
 * Property reference to ArticleDbo.advertorial, a Boolean with getter descriptor
 * getAdvertorial()Z; get and set both cast the receiver to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AdvertorialProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "advertorial",
    "getAdvertorial()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).advertorial
    }

    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).advertorial = value as Boolean
    }
}
