/*
 * Realm-stored fields of one puzzle, filled field by field by PuzzleRequest's mapping; the strings
 * start empty and only imageUrl may stay null.
 */
package com.jaltevio.data.news.db.puzzle

import io.realm.kotlin.types.RealmObject

/**
 * Realm model of one puzzle of the puzzles feed.
 */
open class PuzzleDbo : RealmObject {
    var id: String = ""
    var name: String = ""
    var callToAction: String = ""
    var iconUrl: String = ""
    var imageUrl: String? = null
    var url: String = ""
    var isRegistrationRequired: Boolean = false
    var isSubscriptionRequired: Boolean = false
}
