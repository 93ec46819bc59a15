/*
 * Property reference to ArticleDbo.registrationWall, a Boolean with getter descriptor
 * getRegistrationWall()Z.
 */
package com.jaltevio.data.news.db.article

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RegistrationWallProperty : MutablePropertyReference1Impl(
    ArticleDbo::class.java,
    "registrationWall",
    "getRegistrationWall()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ArticleDbo).registrationWall
    }

    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ArticleDbo).registrationWall = value as Boolean
    }
}
