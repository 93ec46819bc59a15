/*
 * Returns the social networks from a TimedCache when it holds them, and otherwise fetches them
 * from the sign-in SDK. A fetch maps the SDK's providers with the publication name, stores the
 * result under one fixed key, and then resumes the suspended caller with Ok. A failure is mapped
 * to Err and nothing is cached, so the next call fetches again.
 */
package app.login

import app.auth2.AuthErrorMapper
import app.auth2.SocialProviderMapper
import app.time2.TimedCache
import auth.SocialNetwork
import auth3.SocialNetworkRepository
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.response.socialinterface.Provider
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The social sign-in networks configured for this publication, read from the sign-in service and
 * kept in the cache until it expires.
 */
class SocialProvidersRepository(
    private val authenticationApi: AuthenticationAPI,
    private val errorMapper: AuthErrorMapper,
    private val cache: TimedCache<List<SocialNetwork>>,
    private val publicationName: String,
) : SocialNetworkRepository {

    override suspend fun getSocialNetworks(): Result<List<SocialNetwork>, Throwable> {
        // Any non-null cached value counts as a hit, an empty list included, so an empty result is
        // served from the cache until it expires.
        cache.get(CACHE_KEY)?.let { return Ok(it) }
        return suspendCoroutine { continuation ->
            authenticationApi.getSocialProviders(object : AsyncHandler<List<Provider>>() {
                override fun onSuccess(data: List<Provider>) {
                    // The publication name is passed with the providers, so the mapping can depend
                    // on it.
                    val networks = SocialProviderMapper.toSocialProviders(data, publicationName)
                    // The list is stored before resuming, so a call made after this one returns
                    // sees the cached list.
                    cache.put(CACHE_KEY, networks)
                    continuation.resume(Ok(networks))
                }

                // The errorcode string is ignored; only the Throwable goes to the mapper.
                override fun onFailure(error: Throwable, errorcode: String) =
                    continuation.resume(Err(errorMapper.mapToAuthException(error)))
            })
        }
    }

    private companion object {
        /**
         * One fixed key, so the cache holds at most this one list.
         */
        const val CACHE_KEY = "social_networks"
    }
}
