/*
 * Room database whose only entry point hands out the bookmark DAO; Room supplies the
 * implementation.
 */
package com.jaltevio.data.news.room

import androidx.room.RoomDatabase
import app.bookmarks.BookmarkRepository

/**
 * The old bookmarks database (bookmarks.db), read once by the saved-articles migration; Room builds
 * it as BookmarksDatabase_Impl.
 */
abstract class BookmarksDatabase : RoomDatabase() {
    abstract fun getBookmarksDao(): BookmarkRepository
}
