/*
 * Maps a stored AuthorDbo to a domain Author, turning its id into text.
 */
package app.authors

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.domain.model.Author

fun AuthorDbo.toAuthor() = Author(
    authorId.toString(),
    name,
    imageUrl,
    jobTitle,
    biography,
    false,
    -1L,
)
