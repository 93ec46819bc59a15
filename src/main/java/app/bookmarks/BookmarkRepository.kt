/*
 * Suspending lookup of the bookmark records stored for one user ID.
 */
package app.bookmarks

interface BookmarkRepository {
    suspend fun fetchBookmarks(userId: String): List<BookmarkEntity>
}
