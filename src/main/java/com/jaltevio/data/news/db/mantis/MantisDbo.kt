/*
 * Realm-stored record pairing a string id with an optional string payload.
 */
package com.jaltevio.data.news.db.mantis

import io.realm.kotlin.types.RealmObject

open class MantisDbo() : RealmObject {

    var id: String = ""
    var mantisData: String? = ""

    /**
     * Delegates to the no-arg constructor Realm needs, then sets both fields.
     */
    constructor(id: String, mantisData: String?) : this() {
        this.id = id
        this.mantisData = mantisData
    }
}
