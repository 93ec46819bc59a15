/*
 * Suspending contract to fetch a token by identifier as a Result, and to store a token.
 */
package app.auth3

interface AuthTokenRepository {
    suspend fun fetchToken(identifier: String): Result<String>
    suspend fun storeToken(token: String)
}
