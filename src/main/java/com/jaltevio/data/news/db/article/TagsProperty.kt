/*
 * Property reference to ArticleDbo.tags, a RealmList of TagDbo, read and written on a receiver
 * cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.tag.TagDbo
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TagsProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "tags",
    "getTags()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).tags
    }

    /**
     * Only RealmList is checked at runtime, not the TagDbo element type; null fails the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).tags = value as RealmList<TagDbo>
    }
}
