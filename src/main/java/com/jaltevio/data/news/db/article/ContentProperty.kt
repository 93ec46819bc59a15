/*
 * Property reference to ArticleDbo.content, a RealmList of ContentDbo, read and written on a
 * receiver cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.content.ContentDbo
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContentProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "content",
    "getContent()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).content
    }

    /**
     * Only RealmList is checked at runtime, not the ContentDbo element type; null fails the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).content = value as RealmList<ContentDbo>
    }
}
