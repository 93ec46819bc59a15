/*
 * Property reference to ArticleDbo.isCommentingEnabled, a Boolean whose getter keeps the is
 * prefix, as the isCommentingEnabled()Z descriptor shows.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsCommentingEnabledProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "isCommentingEnabled",
    "isCommentingEnabled()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).isCommentingEnabled
    }

    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).isCommentingEnabled = value as Boolean
    }
}
