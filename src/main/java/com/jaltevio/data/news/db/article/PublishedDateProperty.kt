package com.jaltevio.data.news.db.article

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to publishedDate, stored as a RealmInstant. Null fails the cast, so the
 * article keeps a date.
 */
internal object PublishedDateProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "publishedDate",
    "getPublishedDate()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).publishedDate
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).publishedDate = value as RealmInstant
    }
}
