/*
 * Read-only property reference to ArticleDbo.savedArticleDbos, a RealmResults; it extends
 * PropertyReference1Impl, so it has no setter.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.PropertyReference1Impl

internal object SavedArticleDbosProperty : PropertyReference1Impl(
    ArticleDbo::class.java,
    "savedArticleDbos",
    "getSavedArticleDbos()Lio/realm/kotlin/query/RealmResults;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).savedArticleDbos
    }
}
