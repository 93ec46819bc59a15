/*
 * Offers the saved article ids as a flow in which each emission is the whole list, not a change.
 */
package articles2

import kotlinx.coroutines.flow.Flow

/**
 * The ids of the current user's saved articles (written for its implementation,
 * app.domains.UserSavedArticleIdsRepository, and its reader, app.domains.ArticleAccessor).
 */
interface ArticleIdSource {
    val articleIds: Flow<List<String>>
}
