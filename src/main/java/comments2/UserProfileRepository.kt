/*
 * Fetches a user by uuid as a Result, and exposes a mutable HashMap of users keyed by String. It
 * also exposes the login state as a StateFlow.
 */
package comments2

import app.comment.model.LoginState
import app.comment.model.VfUser
import java.util.HashMap
import result.Result
import kotlinx.coroutines.flow.StateFlow

interface UserProfileRepository {

    suspend fun getUser(userUuid: String): Result<VfUser, Throwable>

    val users: HashMap<String, VfUser>
    val loginStateFlow: StateFlow<LoginState>

    /** Waits for a comments-service login still running. */
    suspend fun joinLoginJob()
}
