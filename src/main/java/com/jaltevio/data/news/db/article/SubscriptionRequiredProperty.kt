/*
 * Property reference to ArticleDbo.subscriptionRequired, a Boolean with getter descriptor
 * getSubscriptionRequired()Z.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SubscriptionRequiredProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "subscriptionRequired",
    "getSubscriptionRequired()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).subscriptionRequired
    }

    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).subscriptionRequired = value as Boolean
    }
}
