package auth3

import auth.SocialNetwork
import te.d_2

/**
 * A failure comes back as the Throwable side of d_2, which callers must tell apart from an empty
 * list.
 */
interface SocialNetworkRepository {
    suspend fun getSocialNetworks(): d_2<List<SocialNetwork>, Throwable>
}
