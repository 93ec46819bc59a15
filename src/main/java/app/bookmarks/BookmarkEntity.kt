/*
 * Bookmark record; timestamp sits outside the constructor, so equals, hashCode and copy ignore it.
 */
package app.bookmarks

data class BookmarkEntity(
 val articleId: String,
 val type: Int,
 val userId: String
) {
    var timestamp: Long = 0L

    companion object
}
