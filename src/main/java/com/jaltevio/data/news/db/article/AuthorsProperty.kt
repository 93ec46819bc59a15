/*
 * Property reference to ArticleDbo.authors, a RealmList of AuthorDbo, read and written on a
 * receiver cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.author.AuthorDbo
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AuthorsProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "authors",
    "getAuthors()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).authors
    }

    /**
     * Only RealmList is checked at runtime, not the AuthorDbo element type; null fails the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).authors = value as RealmList<AuthorDbo>
    }
}
