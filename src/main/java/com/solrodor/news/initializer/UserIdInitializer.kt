/*
 * Links the signed-in user to analytics at startup. After injection, a coroutine on the injected
 * dispatcher fetches the user info result, waits two seconds, then passes the uid and email to the
 * SSO linker. It runs after Timber, the dependency graph and AdIdHelperInitializer, and create
 * returns without waiting for the coroutine.
 */
package com.solrodor.news.initializer

import app.analytics3.SsoUserLinker
import android.annotation.SuppressLint
import android.content.Context
import androidx.startup.Initializer
import auth3.AuthManager
import com.jaltevio.domain.model.auth.UserInfo
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get as getOrNull

class UserIdInitializer : Initializer<Unit> {
    @Inject
    lateinit var loginRepository: AuthManager

    @Inject
    lateinit var ioContext: CoroutineDispatcher

    @Inject
    lateinit var authAnalyticsRepository: SsoUserLinker

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        TimberInitializer::class.java,
        DependencyGraphInitializer::class.java,
        AdIdHelperInitializer::class.java
    )

    override fun create(context: Context) {
        initializeServices(context)
    }

    private fun initializeServices(application: Context) {
        val injector =
            InitializerComponent.componentFor(application)
        injector.injectUserIdInitializer(this)
        trackUserPropertySsoUserId()
    }

    @SuppressLint("CheckResult")
    private fun trackUserPropertySsoUserId() {
        CoroutineScope(ioContext).launch {
            // The result is fetched before the delay, so the linked values reflect the login state
            // at fetch time, not two seconds later.
            val authResultLive = loginRepository.getUserInfoResult()
            delay(2.seconds)
            trackUserProperties(authResultLive)
        }
    }
    /**
     * An error result gives null user info, so linkSsoUser receives two empty strings.
     */
    private suspend fun trackUserProperties(result: Result<UserInfo, Throwable>) {
        val userInfo = result.getOrNull()
        // A null uid or email on a successful result also becomes an empty string.
        val userId = userInfo?.uid.orEmpty()
        val userEmail = userInfo?.email.orEmpty()
        authAnalyticsRepository.linkSsoUser(userId, userEmail)
    }
}
