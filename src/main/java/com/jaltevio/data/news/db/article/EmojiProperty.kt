/*
 * Property reference to ArticleDbo.emoji, a nullable String, on a receiver cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EmojiProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "emoji",
    "getEmoji()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).emoji
    }

    /**
     * Null is accepted; a non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).emoji = value as String?
    }
}
