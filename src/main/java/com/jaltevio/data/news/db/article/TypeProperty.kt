package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference for ArticleDbo.type; a null value fails the cast.
 */
internal object TypeProperty :
    MutablePropertyReference1Impl(ArticleDbo::class.java, "type", "getType()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ArticleDbo).type

  override fun set(receiver: Any?, value: Any?) {
    (receiver as ArticleDbo).type = value as String
  }
}
