/*
 * Watches SSO events and, for WithPreference and NoOrigin events, deletes the stored content of
 * the event user's saved articles.
 */
package app.domains

import com.jaltevio.domain.model.auth.SsoEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AuthStateCollector(
    private val savedArticlesAccessor: SavedArticlesAccessor
) : FlowCollector<SsoEvent> {

    override suspend fun emit(value: SsoEvent) {
        // Events without user info or a uid are ignored.
        val uid = value.userInfo?.uid ?: return
        if (value is SsoEvent.WithPreference) {
            savedArticlesAccessor.clearSavedArticlesForUser(uid)
        }
        if (value is SsoEvent.NoOrigin) {
            savedArticlesAccessor.clearSavedArticlesForUserId(uid)
        }
    }
}
