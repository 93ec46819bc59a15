/*
 * Embedded Realm value holding an integer start–end range plus nullable url and expandedUrl
 * strings; it is stored only inside a parent Realm object.
 */
package com.jaltevio.data.news.db.content.twitter

import io.realm.kotlin.types.EmbeddedRealmObject

public class TwitterUrlDbo : EmbeddedRealmObject {
    public var start: Int = 0
    public var end: Int = 0
    public var url: String? = null
    public var expandedUrl: String? = null
}
