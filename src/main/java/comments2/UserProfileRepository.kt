package comments2

import app.comment.model.UserProfileUpdate
import app.comment.model.VfUser
import java.util.HashMap
import result.Result
import kotlinx.coroutines.flow.StateFlow

interface UserProfileRepository {

    suspend fun fetchUser(userUuid: String): Result<VfUser, Throwable>

    /**
     * A mutable HashMap exposed directly, so callers can change it.
     */
    val cachedUsers: HashMap<String, VfUser>
    val userFlow: StateFlow<UserProfileUpdate>

    suspend fun logout()
}
