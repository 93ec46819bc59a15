/*
 * Stores hashtag text with start and end integers, embedded inside a parent Realm object.
 */
package com.jaltevio.data.news.db.content.twitter

import io.realm.kotlin.types.EmbeddedRealmObject

class TwitterHashTagDbo : EmbeddedRealmObject {

    var start: Int = 0
    var end: Int = 0
    var text: String = ""
}
