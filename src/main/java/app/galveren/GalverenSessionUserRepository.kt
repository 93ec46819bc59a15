/*
 * Keeps the comments-service user as a StateFlow built from the uuid GalverenAccess holds. It
 * reads the uuid once when constructed and again on every refreshUser call.
 */
package app.galveren

import app.comment.model.VfUser
import app.comments.repository.VfUserRepository
import app.comments.repository.VfUserState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The comments-service user is the one whose uuid the last login to the service stored (see
 * AuthorizationInterceptor); after a logout cleared it, nobody is signed in.
 */
class GalverenSessionUserRepository(private val galverenAccess: GalverenAccess) : VfUserRepository {
    private val state = MutableStateFlow(storedUser())

    override fun userState(): Flow<VfUserState> = state.asStateFlow()

    override suspend fun refreshUser() {
        state.value = storedUser()
    }

    /**
     * A stored uuid becomes a VfUser with id 0 and isSelf true. A null uuid skips the let, so the
     * state holds VfUserState(null).
     */
    private fun storedUser() = VfUserState(galverenAccess.getUserUuid()?.let { VfUser(id = 0, uuid = it, isSelf = true) })
}
