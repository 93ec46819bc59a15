/*
 * Turns the premium authors response into one stored list, in response order. For each author, the
 * fields of the nested social and links objects are copied into the same flat PremiumAuthorDbo as
 * the top-level fields.
 */
package app.news.mapping

import com.jaltevio.data.news.db.author.PremiumAuthorDbo
import com.jaltevio.data.news.db.author.PremiumAuthorsDbo
import com.jaltevio.data.news.remote.model.PremiumAuthorsResponseDto

fun PremiumAuthorsResponseDto.toPremiumAuthorsDbo(): PremiumAuthorsDbo {
    val tempAuthors = data
        .map {
            PremiumAuthorDbo().apply {
                authorId = it.id
                type = it.type
                slug = it.slug
                name = it.name
                role = it.role
                bio = it.bio
                image = it.image
                // The social and links objects are dereferenced directly, so each author is
                // expected to have both.
                twitter = it.social.twitter
                linkedin = it.social.linkedin
                email = it.social.email
                url = it.links.url
                profile = it.links.profile
                website = it.links.website
            }
        }

    return PremiumAuthorsDbo(tempAuthors)
}
