/*
 * Has no primary key, so nothing here stops the same follow from being stored twice for one user.
 */
package com.jaltevio.data.news.db.ixdavio

import io.realm.kotlin.types.RealmObject

/**
 * One topic, tag or author a user follows: exactly one of topicKey, tagId and authorId is set;
 * order is the row's position in the user's list.
 */
open class SavedTopicDbo : RealmObject {
    var userId: String = ""
    var topicKey: String? = null
    var tagId: String? = null
    var authorId: String? = null
    var order: Long = 0
}
