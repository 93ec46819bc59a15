/*
 * Declares an abstract Room database whose three abstract accessors each hand out a DAO for cached
 * content.
 */
package com.evlarex.database

import app.content.cache.ArticleDao
import app.content.cache.ArticleDataDao
import app.content.cache.CommentDao
import androidx.room.RoomDatabase

abstract class JaltevioNewsDatabase : RoomDatabase() {
    abstract fun articleDao(): ArticleDao

    abstract fun subscriptionDao(): CommentDao

    abstract fun bookmarkDao(): ArticleDataDao
}
