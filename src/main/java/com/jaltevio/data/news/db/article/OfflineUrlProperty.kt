/*
 * Property reference to ArticleDbo.offlineUrl, a non-null String, on a receiver cast to
 * ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OfflineUrlProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "offlineUrl",
    "getOfflineUrl()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).offlineUrl
    }

    /**
     * The cast to String throws for null as well as for other types.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).offlineUrl = value as String
    }
}
