package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference for ArticleDbo.heading; a null value fails the cast.
 */
internal object HeadingProperty :
    MutablePropertyReference1Impl(ArticleDbo::class.java, "heading", "getHeading()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ArticleDbo).heading

  override fun set(receiver: Any?, value: Any?) {
    (receiver as ArticleDbo).heading = value as String
  }
}
