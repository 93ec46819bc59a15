package auth3

import com.jaltevio.domain.model.auth.UserInfo
import com.github.michaelbull.result.Result
import kotlinx.coroutines.flow.StateFlow

/**
 * getUserInfoResult reports absence through Result, while getUserInfoFlow has a non-null element
 * type.
 */
interface UserSession {
    fun getUserInfoResult(): Result<UserInfo, Throwable>
    suspend fun setUserInfo(userInfo: UserInfo)
    fun getUserInfoFlow(): StateFlow<UserInfo>
    fun isActive(): Boolean
    suspend fun clear()
}
