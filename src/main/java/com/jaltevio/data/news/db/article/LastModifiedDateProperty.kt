package com.jaltevio.data.news.db.article

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference for ArticleDbo.lastModifiedDate; set casts to a non-null RealmInstant, so
 * null throws.
 */
internal object LastModifiedDateProperty :
    MutablePropertyReference1Impl(ArticleDbo::class.java, "lastModifiedDate", "getLastModifiedDate()Lio/realm/kotlin/types/RealmInstant;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ArticleDbo).lastModifiedDate

  override fun set(receiver: Any?, value: Any?) {
    (receiver as ArticleDbo).lastModifiedDate = value as RealmInstant
  }
}
