package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object holding the metered-wall settings: the term, its unit and the
 * allowance given to unsubscribed users.
 */
open class MeteredWallDbo() : EmbeddedRealmObject {
    /**
     * Defaults to empty and zero until Realm or the secondary constructor fills them in.
     */
    var term: String = ""

    var unit: Int = 0

    var unsubscribedAllowance: Int = 0

    /**
     * Realm needs the no-argument primary constructor to build instances; this secondary one sets
     * all three fields after it runs.
     */
    constructor(
        term: String,
        unit: Int,
        unsubscribedAllowance: Int,
    ) : this() {
        this.term = term
        this.unit = unit
        this.unsubscribedAllowance = unsubscribedAllowance
    }
}
