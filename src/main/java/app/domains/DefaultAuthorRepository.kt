/*
 * Provides the premium author list as domain Author objects, mapped from what the author
 * repository loads.
 */
package app.domains

import app.authors.AuthorRepository
import app.authors.toAuthor
import app.config.data.AppConfigDao
import app.content.AuthorProvider
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.domain.model.Author

class DefaultAuthorRepository(
    private val authorDao: AuthorRepository,
    private val appConfigDataSource: AppConfigDao,
    private val newsApi: NewsApi
) : AuthorProvider {

    /**
     * Recomputed on every read; a null load result or a null premiumAuthors list yields an empty
     * list.
     */
    override val authors: List<Author> get() =
        authorDao.loadPremiumAuthors()?.premiumAuthors?.map { it.toAuthor() } ?: emptyList()

}
