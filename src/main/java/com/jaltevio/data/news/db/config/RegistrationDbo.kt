package com.jaltevio.data.news.db.config

import e20.d_2
import e20.h_2
import r10.y2_2

/**
 * Starts with an empty entitlements set when built with no arguments.
 */
open class RegistrationDbo() : d_2 {

    var entitlements: h_2<String> = q10.d_2.a(*emptyArray<String>())

    /**
     * Replaces the empty default set with the given entitlements.
     */
    constructor(entitlements: h_2<String>) : this() {
        this.entitlements = entitlements
    }

    override fun equals(other: Any?): Boolean = y2_2.a.E(this, other)
    override fun hashCode(): Int = y2_2.a.F(this)
    override fun toString(): String = y2_2.a.G(this)
}
