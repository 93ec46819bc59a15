/*
 * Stores one configuration entry embedded in a parent Realm object: a topic, a count and two style
 * values kept as strings.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

import app.feed.model.ListStyle

open class HomeConfigItemDbo : EmbeddedRealmObject {
    var configTopicDbo: ConfigTopicDbo? = ConfigTopicDbo()
    var presentingCount: Int = 0
    var sectionStyle: String? = null
    /**
     * Defaults to the GRID style's string, so unlike sectionStyle this is never null.
     */
    var listStyle: String = ListStyle.GRID.style

    constructor(configTopicDbo: ConfigTopicDbo, presentingCount: Int, sectionStyle: String?, listStyle: String) {
        this.configTopicDbo = configTopicDbo
        this.presentingCount = presentingCount
        this.sectionStyle = sectionStyle
        this.listStyle = listStyle
    }

    /**
     * Realm Kotlin needs a no-argument constructor to create instances, and those keep the field
     * defaults above.
     */
    constructor()
}
