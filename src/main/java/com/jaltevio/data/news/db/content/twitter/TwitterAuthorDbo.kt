/*
 * Embedded Realm record of an author's names and image URLs, stored only inside a parent object.
 */
package com.jaltevio.data.news.db.content.twitter

import io.realm.kotlin.types.EmbeddedRealmObject

class TwitterAuthorDbo : EmbeddedRealmObject {

    var name: String = ""

    var screenName: String = ""

    /**
     * Both image URLs default to null when none is stored.
     */
    var imageUrl: String? = null

    var imageUrlHttps: String? = null
}
