/*
 * The state is read as a Flow, which wraps the VfUser that may be absent in a VfUserState.
 */
package app.comments.repository

import app.comment.model.VfUser
import kotlinx.coroutines.flow.Flow

/**
 * The user signed in to the comments service; vfUser is null while nobody is.
 */
interface VfUserRepository {
    fun userState(): Flow<VfUserState>
    suspend fun refreshUser()
}

data class VfUserState(val vfUser: VfUser?)
