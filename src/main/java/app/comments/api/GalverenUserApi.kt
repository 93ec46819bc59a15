/*
 * Declares a suspending login by domain and token and a user lookup by domain and numeric id, both
 * returning a Result with the response or a Throwable.
 */
package app.comments.api

import com.jaltevio.comments.data.model.GalverenUserLoginResponse
import com.jaltevio.comments.data.model.GalverenUserResponse
import result.Result

interface GalverenUserApi {

    suspend fun loginUser(domain: String, token: String): Result<GalverenUserLoginResponse, Throwable>

    suspend fun getUser(domain: String, userId: Long): Result<GalverenUserResponse, Throwable>
}
