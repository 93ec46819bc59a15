/*
 * Exposes ArticleDbo.exclude as a mutable property reference; set casts the value to a non-null
 * Boolean, so null fails the cast.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ExcludeProperty :
    MutablePropertyReference1Impl(ArticleDbo::class.java, "exclude", "getExclude()Z", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ArticleDbo).exclude

  override fun set(receiver: Any?, value: Any?) {
    (receiver as ArticleDbo).exclude = value as Boolean
  }
}
