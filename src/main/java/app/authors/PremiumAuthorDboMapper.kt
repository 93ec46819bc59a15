/*
 * Maps a stored premium author to a domain Author, turning its id into text.
 */
package app.authors

import com.jaltevio.data.news.db.author.PremiumAuthorDbo
import com.jaltevio.domain.model.Author

fun PremiumAuthorDbo.toAuthor() = Author(
    authorId.toString(),
    name,
    image,
    role,
    bio,
)
