/*
 * Property reference to ArticleDbo.volume, a nullable String, on a receiver cast to ArticleDbo.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VolumeProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "volume",
    "getVolume()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).volume
    }

    /**
     * Null is accepted; any non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).volume = value as String?
    }
}
