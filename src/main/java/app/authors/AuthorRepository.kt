/*
 * Declares lookups of single authors and premium authors by id, plus loading and saving the whole
 * premium-author collection.
 */
package app.authors

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.author.PremiumAuthorDbo
import com.jaltevio.data.news.db.author.PremiumAuthorsDbo

interface AuthorRepository {
    fun findAuthor(authorId: Long): AuthorDbo?

    fun findPremiumAuthor(authorId: Long): PremiumAuthorDbo?

    fun loadPremiumAuthors(): PremiumAuthorsDbo?

    suspend fun savePremiumAuthors(premiumAuthors: PremiumAuthorsDbo)
}
