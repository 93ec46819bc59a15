package auth3

import com.jaltevio.domain.model.auth.UserInfo
import te.d_2
import y50.n0_2

/**
 * getUserInfoResult reports absence through d_2, while getUserInfoFlow has a non-null element
 * type.
 */
interface UserSession {
    fun getUserInfoResult(): d_2<UserInfo, Throwable>
    suspend fun setUserInfo(userInfo: UserInfo)
    fun getUserInfoFlow(): n0_2<UserInfo>
    fun isActive(): Boolean
    suspend fun clear()
}
