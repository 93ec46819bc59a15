/*
 * Exposes ArticleDbo.channel as a mutable property reference whose get and set cast the receiver
 * to ArticleDbo; set accepts null.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChannelProperty :
    MutablePropertyReference1Impl(ArticleDbo::class.java, "channel", "getChannel()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ArticleDbo).channel

  override fun set(receiver: Any?, value: Any?) {
    (receiver as ArticleDbo).channel = value as String?
  }
}
