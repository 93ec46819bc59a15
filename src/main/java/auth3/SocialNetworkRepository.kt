package auth3

import auth.SocialNetwork
import com.github.michaelbull.result.Result

/**
 * A failure comes back as the Throwable side of Result, which callers must tell apart from an empty
 * list.
 */
interface SocialNetworkRepository {
    suspend fun getSocialNetworks(): Result<List<SocialNetwork>, Throwable>
}
