package com.jaltevio.data.news.db.config

import e20.d_2
import e20.h_2
import r10.y2_2

/**
 * The no-argument constructor must stay; the secondary constructor delegates to it before
 * assigning fields.
 */
open class PremiumDbo() : d_2 {

    var entitlements: h_2<String> = q10.d_2.a(*emptyArray<String>())

    var name: String = ""

    var editName: String = ""

    var isPaywallEnabled: Boolean = false

    constructor(
        entitlements: h_2<String>,
        name: String?,
        editName: String?,
        isPaywallEnabled: Boolean?
    ) : this() {
        this.entitlements = entitlements
        // Null arguments fall back to the same defaults as the no-argument constructor, so the
        // fields are never null.
        this.name = (name ?: "")
        this.editName = (editName ?: "")
        this.isPaywallEnabled = (isPaywallEnabled ?: false)
    }

    override fun equals(other: Any?): Boolean = y2_2.a.E(this, other)
    override fun hashCode(): Int = y2_2.a.F(this)
    override fun toString(): String = y2_2.a.G(this)
}
