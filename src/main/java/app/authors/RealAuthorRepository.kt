/*
 * Realm-backed AuthorRepository. Reads are synchronous queries that return the first match, or
 * null when none exists. Saving premium authors runs inside a suspending Realm write transaction.
 */
package app.authors

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.author.PremiumAuthorDbo
import com.jaltevio.data.news.db.author.PremiumAuthorsDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy

class RealAuthorRepository(private val realm: Realm) : AuthorRepository {
    override fun findAuthor(authorId: Long): AuthorDbo? =
        realm.query(AuthorDbo::class, "authorId == $0", authorId).first().find()

    override fun findPremiumAuthor(authorId: Long): PremiumAuthorDbo? =
        realm.query(PremiumAuthorDbo::class, "authorId == $0", authorId).first().find()

    /**
     * Only the first stored PremiumAuthorsDbo is returned, with no filter applied.
     */
    override fun loadPremiumAuthors(): PremiumAuthorsDbo? =
        realm.query(PremiumAuthorsDbo::class).first().find()

    override suspend fun savePremiumAuthors(premiumAuthors: PremiumAuthorsDbo) {
        realm.write {
            // With UpdatePolicy.ALL, an existing object with the same primary key is updated
            // instead of raising an error.
            copyToRealm(premiumAuthors, updatePolicy = UpdatePolicy.ALL)
        }
    }
}
