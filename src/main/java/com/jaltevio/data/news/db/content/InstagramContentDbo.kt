/*
 * Persists an Instagram embed's HTML in Realm under a unique id, and parent lists, through a
 * backlink, the ContentDbo rows that reference it.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

public class InstagramContentDbo() : RealmObject {
  @PrimaryKey
  public var id: String = ""

  public var html: String = ""

  // Content entries that link to this Instagram embed
  public val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::instagramContentDbo)

  /**
   * Fills both fields for a new object, while Realm relies on the no-arg constructor.
   */
  public constructor(id: String, html: String) : this() {
    this.id = id
    this.html = html
  }
}
