/*
 * Stores three feature tabs as an embedded Realm record, each with titles and an enabled flag;
 * secondary constructors map nullable inputs onto non-null defaults.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

open class FeatureTabsDbo() : EmbeddedRealmObject {

    /**
     * Each tab starts as an empty, disabled FeatureDbo, so the no-argument constructor still
     * yields all three.
     */
    var premium: FeatureDbo? = FeatureDbo()

    var puzzle: FeatureDbo? = FeatureDbo()

    var podcast: FeatureDbo? = FeatureDbo()

    open class FeatureDbo() : EmbeddedRealmObject {
        var title: String = ""
        var subtitle: String = ""
        var isEnabled: Boolean = false
        var tabTitle: String = ""

        // Null arguments become empty strings or false, so a null isEnabled gives a disabled tab.
        constructor(
            title: String?,
            subtitle: String?,
            isEnabled: Boolean?,
            tabTitle: String?,

            ) : this() {
            this.title = title ?: ""
            this.subtitle = subtitle ?: ""
            this.isEnabled = isEnabled ?: false
            this.tabTitle = tabTitle ?: ""
        }
    }

    constructor(

        premium: FeatureDbo,
        puzzle: FeatureDbo,
        podcast: FeatureDbo
    ) : this() {
        this.premium = premium
        this.puzzle = puzzle
        this.podcast = podcast
    }
}
