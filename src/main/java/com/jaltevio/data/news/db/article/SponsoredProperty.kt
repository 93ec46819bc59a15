/*
 * Exposes ArticleDbo.sponsored as a mutable property reference; set casts the value to a non-null
 * Boolean, so null fails the cast.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SponsoredProperty :
    MutablePropertyReference1Impl(ArticleDbo::class.java, "sponsored", "getSponsored()Z", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ArticleDbo).sponsored

  override fun set(receiver: Any?, value: Any?) {
    (receiver as ArticleDbo).sponsored = value as Boolean
  }
}
