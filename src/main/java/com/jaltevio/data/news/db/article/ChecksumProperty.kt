/*
 * Exposes ArticleDbo.checksum as a mutable property reference whose get and set cast the receiver
 * to ArticleDbo; set also accepts null.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChecksumProperty :
    MutablePropertyReference1Impl(ArticleDbo::class.java, "checksum", "getChecksum()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ArticleDbo).checksum

  override fun set(receiver: Any?, value: Any?) {
    (receiver as ArticleDbo).checksum = value as String?
  }
}
