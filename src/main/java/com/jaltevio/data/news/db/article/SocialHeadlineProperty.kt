/*
 * Exposes ArticleDbo.socialHeadline as a mutable property reference whose get and set cast the
 * receiver to ArticleDbo; set also accepts null values.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SocialHeadlineProperty :
    MutablePropertyReference1Impl(ArticleDbo::class.java, "socialHeadline", "getSocialHeadline()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ArticleDbo).socialHeadline

  override fun set(receiver: Any?, value: Any?) {
    (receiver as ArticleDbo).socialHeadline = value as String?
  }
}
