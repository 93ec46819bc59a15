/*
 * Holds one article's read-only fields, with its picture in a nested Image record whose alt text
 * and caption may be null.
 */
package article2

import java.time.LocalDateTime

class Article(
    val source: String,
    val sponsored: Boolean,
    val image: Image,
    val leadtext: String,
    val timestamp: Long,
    val socialHeadline: String,
    val lastModified: LocalDateTime,
    val title: String,
    val type: String,
    val url: String,
    val tags: List<String>,
) {
    data class Image(
        val altText: String?,
        val caption: String?,
        val href: String,
    )
}
