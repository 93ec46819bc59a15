/*
 * Exposes PremiumAuthorsDbo.key as a mutable property reference whose get and set cast the
 * receiver to PremiumAuthorsDbo; set accepts null.
 */
package com.jaltevio.data.news.db.author

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object KeyProperty :
    MutablePropertyReference1Impl(PremiumAuthorsDbo::class.java, "key", "getKey()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as PremiumAuthorsDbo).key

  override fun set(receiver: Any?, value: Any?) {
    (receiver as PremiumAuthorsDbo).key = value as String?
  }
}
