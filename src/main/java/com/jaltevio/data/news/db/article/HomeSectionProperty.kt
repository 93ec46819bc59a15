/*
 * Property reference to ArticleDbo.homeSection, a nullable String, on a receiver cast to
 * ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object HomeSectionProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "homeSection",
    "getHomeSection()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).homeSection
    }

    /**
     * Null is accepted; any non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).homeSection = value as String?
    }
}
