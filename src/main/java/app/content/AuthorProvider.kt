/*
 * Exposes a list of authors, and the whole list may be null.
 */
package app.content

import com.jaltevio.domain.model.Author

interface AuthorProvider {
    val authors: List<Author>?
}
