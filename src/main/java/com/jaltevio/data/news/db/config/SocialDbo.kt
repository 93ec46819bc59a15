/*
 * Embedded Realm object holding one link string, empty until set.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

open class SocialDbo : EmbeddedRealmObject {
    var whatsAppGroupURL = ""
}
