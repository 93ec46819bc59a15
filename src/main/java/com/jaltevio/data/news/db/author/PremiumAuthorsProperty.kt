/*
 * Exposes PremiumAuthorsDbo.premiumAuthors as a mutable property reference; set casts unchecked to
 * RealmList<PremiumAuthorDbo>, so wrong element types pass here and null fails the cast.
 */
package com.jaltevio.data.news.db.author

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PremiumAuthorsProperty :
    MutablePropertyReference1Impl(PremiumAuthorsDbo::class.java, "premiumAuthors", "getPremiumAuthors()Lio/realm/kotlin/types/RealmList;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as PremiumAuthorsDbo).premiumAuthors

  @Suppress("UNCHECKED_CAST")
  override fun set(receiver: Any?, value: Any?) {
    (receiver as PremiumAuthorsDbo).premiumAuthors = value as RealmList<PremiumAuthorDbo>
  }
}
