package comments2

import app.comment.model.UserProfileUpdate
import app.comment.model.VfUser
import java.util.HashMap
import result.Result
import y50.n0_2

interface UserProfileRepository {

    suspend fun fetchUser(userUuid: String): Result<VfUser, Throwable>

    /**
     * A mutable HashMap exposed directly, so callers can change it.
     */
    val cachedUsers: HashMap<String, VfUser>
    val userFlow: n0_2<UserProfileUpdate>

    suspend fun logout()
}
