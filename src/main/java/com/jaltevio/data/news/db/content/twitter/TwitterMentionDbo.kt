/*
 * Embedded Realm object, stored only inside a parent object, holding a mention's start, end, idStr
 * and name.
 */
package com.jaltevio.data.news.db.content.twitter

import io.realm.kotlin.types.EmbeddedRealmObject

public class TwitterMentionDbo() : EmbeddedRealmObject {
  public var start: Int = 0

  public var end: Int = 0

  public var idStr: String = ""

  public var name: String = ""
}
