/*
 * Stores three sets of article and list API URLs as Realm embedded objects; each set is declared
 * nullable but starts as a fresh empty set.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

open class ApiUrlsDbo : EmbeddedRealmObject {

    var default: ActualApiUrlsDbo? = ActualApiUrlsDbo()

    var express: ActualApiUrlsDbo? = ActualApiUrlsDbo()

    var express_us: ActualApiUrlsDbo? = ActualApiUrlsDbo()

    constructor()

    /**
     * The expressUS argument is stored in the field express_us.
     */
    constructor(default: ActualApiUrlsDbo, express: ActualApiUrlsDbo, expressUS: ActualApiUrlsDbo) : this() {
        this.default = default
        this.express = express
        this.express_us = expressUS
    }

    open class ActualApiUrlsDbo : EmbeddedRealmObject {

        /**
         * Defaults to an empty string, so both URLs are non-null even when never assigned.
         */
        var articleApi: String = ""

        var listApi: String = ""

        constructor()

        // Missing URLs are stored as empty strings
        constructor(articleApi: String?, listApi: String?) : this() {
            this.articleApi = articleApi ?: ""
            this.listApi = listApi ?: ""
        }
    }
}
