/*
 * Persists a keyed group of puzzles through Realm, with an optional entity tag stored beside them.
 */
package com.jaltevio.data.news.db.topic

import com.jaltevio.data.news.db.puzzle.PuzzleDbo
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class PuzzleTopicDbo : RealmObject {
    @PrimaryKey
    var key: String = ""

    var puzzles: RealmList<PuzzleDbo> = realmListOf()

    var eTag: String? = null

    constructor()

    /**
     * Copies the given puzzles into a RealmList; key stays empty and eTag null until assigned.
     */
    constructor(puzzles: List<PuzzleDbo>) {
        this.puzzles = puzzles.toRealmList()
    }
}
