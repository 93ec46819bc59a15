/*
 * Emits the ids of articles saved by the current user, switching streams as login state changes.
 */
package app.domains

import auth.RegistrationState
import articles2.ArticleIdSource
import savedarticles.SavedArticlesDao
import auth3.AuthManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class UserSavedArticleIdsRepository(
    loginRepository: AuthManager,
    private val savedArticlesDataSource: SavedArticlesDao
) : ArticleIdSource {

    /**
     * flatMapLatest cancels the previous user's saved-article stream whenever user info changes,
     * so ids from a stale stream stop being emitted.
     */
    override val articleIds: Flow<List<String>> =
        loginRepository.userInfoFlow.flatMapLatest {
            // A logged-out user, or a logged-in state with an empty uid, gets a single empty list.
            if (it.registrationState == RegistrationState.LoggedIn && it.uid.isNotEmpty()) {
                savedArticlesDataSource.getUserSavedArticlesStream(it.uid).map {
                    // Saved entries with no linked article are dropped.
                    it.mapNotNull {
                        it.articleDbo?.id
                    }
                }
            } else {
                flowOf(emptyList())
            }
        }

}
