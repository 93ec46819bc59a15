/*
 * Embedded Realm object holding configuration publish metadata, stored only inside a parent object
 * rather than as a standalone record.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

class MetaDbo : EmbeddedRealmObject {

  var configPublishTime: String = ""

  var configPublisher: String = ""

  var configVersion: Int = 1

  constructor(
    configPublishTime: String?,
    configPublisher: String?,
    configVersion: Int
  ) : this() {
    // Null arguments become empty strings because these fields are non-nullable.
    this.configPublishTime = configPublishTime ?: ""
    this.configPublisher = configPublisher ?: ""
    this.configVersion = configVersion
  }

  constructor()
}
