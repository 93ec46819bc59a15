/*
 * Persists a live event in Realm, keyed only by its URL, and parent lists the ContentDbo rows that
 * reference it.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

public class LiveEventContentDbo() : RealmObject {
  @PrimaryKey
  public var url: String = ""

  // Content entries that link to this live event
  public val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::liveEventContentDbo)

  /**
   * Builds an unmanaged object with its key set, while the empty constructor stays for Realm.
   */
  public constructor(url: String) : this() {
    this.url = url
  }
}
