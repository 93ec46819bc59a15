/*
 * Persists one author per authorId, Realm's primary key, so ids must be unique across source and
 * name-derived authors. Optional profile fields stay null when unknown.
 */
package com.jaltevio.data.news.db.author

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm model of an article author; authors without a source id carry a negative id derived from
 * their name. isSelected and orderIndex record whether and where the user follows the author.
 */
open class AuthorDbo : RealmObject {
    @PrimaryKey
    var authorId: Long = 0
    var name: String = ""
    var biography: String? = null
    var jobTitle: String? = null
    var imageUrl: String? = null
    var url: String? = null
    var isSelected: Boolean = false
    var orderIndex: Long = -1L
}
