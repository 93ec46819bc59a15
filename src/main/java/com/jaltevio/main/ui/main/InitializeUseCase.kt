/*
 * Runs the app's startup steps in a fixed order on the injected dispatcher. It resets and commits
 * the topic settings, prepares the display controller and refreshes subscription entitlements. It
 * then fetches social networks, clears the article JSON cache and finally refreshes the login
 * session. Each step is awaited before the next one starts. Only the session refresh catches its
 * own failure, so an exception from any earlier step propagates out of invoke and skips the steps
 * after it.
 */
package com.jaltevio.main.ui.main

import app.content.ArticleJsonStore
import app.content.DisplayController
import app.content.TopicSettings
import app.subscription4.SubscriptionManager
import auth3.AuthManager
import auth3.SocialNetworkRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

class InitializeUseCase(
    private val loginRepository: AuthManager,
    private val mantisRepository: ArticleJsonStore,
    private val subscriptionRepository: SubscriptionManager,
    private val socialProvidersRepository: SocialNetworkRepository,
    private val garlaTraRepository: TopicSettings,
    private val paywallRepository: DisplayController,
    private val ioContext: CoroutineDispatcher,
) {
    /**
     * withContext returns only after the last step finishes, so the caller resumes once every step
     * has completed or one has thrown.
     */
    suspend operator fun invoke() = withContext(ioContext) {
        refreshInFeedPlacements()
        loadPaywall()
        refreshSubscription()
        syncSocialProviders()
        syncMantis()
        validateUserLogin()
    }

    private suspend fun validateUserLogin() {
        // A failed session refresh is logged and does not fail initialization.
        kotlin.runCatching {
            loginRepository.refreshSession()
        }.onFailure {
            Timber.e(it)
        }
    }

    private suspend fun syncMantis() {
        mantisRepository.clearCache()
    }

    private suspend fun syncSocialProviders() {
        socialProvidersRepository.getSocialNetworks()
    }

    private suspend fun refreshSubscription() {
        subscriptionRepository.refreshEntitlements()

    }

    private fun refreshInFeedPlacements() {
        garlaTraRepository.reset()
        garlaTraRepository.commit()
    }

    private suspend fun loadPaywall() {
        paywallRepository.prepare()
    }
}
