/*
 * Stores the home configuration's news topic list as one Realm record; every instance defaults to
 * primary key "1", so a realm holds at most one such record.
 */
package com.jaltevio.data.news.db.config

import com.jaltevio.data.news.db.topic.NewsTopicDbo
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class HomeConfigTopicsDbo : RealmObject {

  @PrimaryKey
  var key: String = "1"

  var newsTopicItems: RealmList<NewsTopicDbo> = realmListOf()

  constructor(
    newsTopicItems: List<NewsTopicDbo>
  ) : this() {
    this.newsTopicItems = newsTopicItems.toRealmList()
  }

  /**
   * Realm needs this no-argument constructor to build objects when reading.
   */
  constructor()
}
