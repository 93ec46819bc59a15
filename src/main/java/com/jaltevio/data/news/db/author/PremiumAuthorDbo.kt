/*
 * Stores one premium author with every field non-null, defaulting to empty or zero. With no
 * primary key, rows with the same authorId can coexist.
 */
package com.jaltevio.data.news.db.author

import io.realm.kotlin.types.RealmObject

/**
 * Realm model of one premium author, with the social and link fields of the response flattened
 * onto it.
 */
open class PremiumAuthorDbo : RealmObject {
    var authorId: Int = 0
    var type: String = ""
    var slug: String = ""
    var name: String = ""
    var role: String = ""
    var bio: String = ""
    var image: String = ""
    var twitter: String = ""
    var linkedin: String = ""
    var email: String = ""
    var url: String = ""
    var profile: String = ""
    var website: String = ""
}
