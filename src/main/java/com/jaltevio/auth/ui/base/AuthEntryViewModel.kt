/*
 * Connects an AuthEntryFragment to an MVIKotlin store for the authentication entry screen. The
 * store is built once per ViewModel from a logging-wrapped default factory and the given executor,
 * and is disposed in onCleared. attach feeds store states to the fragment, sends store labels to
 * handleSideEffect, and turns fragment events into store intents. start sends one
 * OnEmailRegisterResult intent.
 */
package com.jaltevio.auth.ui.base

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * ViewModel for Authentication Entry Screen.
 */
public class AuthEntryViewModel(
    authEntryExecutor: AuthEntryExecutor,
) : ViewModel() {

    /**
     * One store per ViewModel instance, so each attach call binds a new view to the same store and
     * its state.
     */
    private val store: AuthEntryStore = AuthEntryStoreFactory(
        LoggingStoreFactory(DefaultStoreFactory()),
        authEntryExecutor,
    ).createStore()

    /**
     * Each attach call overwrites this with the newest Binder.
     */
    private var binding: Binder? = null
    private val stateMapper: (AuthEvent) -> AuthEntryStore.AuthEntryIntent = ::mapState

    override fun onCleared() {
        // Stops the store once the ViewModel is cleared, after which it should not receive
        // intents.
        store.dispose()
        super.onCleared()
    }

    fun start() {
        store.accept(AuthEntryIntent.OnEmailRegisterResult)
    }

    /**
     * Binds the [view] to the store.
     *
     * The binder given by [bind] is bound to the [lifecycle] passed in,
     * from its creation until its destruction.
     */
    public fun attach(view: AuthEntryFragment, lifecycle: Lifecycle) {
        // With CREATE_DESTROY, the bindings start when the lifecycle is created and stop when it
        // is destroyed.
        binding = bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            bindView(view)
        }
    }

    /**
     * Binds the [fragment] to the corresponding Binder and sets up the communication
     * between the two entities.
     */
    private fun BindingsBuilder.bindView(fragment: AuthEntryFragment) {
        store.states bindTo fragment
        store.labels bindTo { fragment.handleSideEffect(it) }

        val events: Flow<AuthEvent> = fragment.events
        // Every fragment event passes through mapState before it reaches the store.
        events.map { stateMapper(it) } bindTo store
    }

    /**
     * As a when expression with no else branch, this must cover every AuthEvent case, so a new
     * event type needs a branch here to compile.
     */
    private fun mapState(event: AuthEvent): AuthEntryIntent =
        when (event) {
            is AuthEvent.SetupScreenOptions -> AuthEntryIntent.SetupScreenOptions(
                ssoEventOrigin = event.ssoEventOrigin,
            )

            AuthEvent.OpenTerms -> AuthEntryIntent.OpenTerms
            AuthEvent.OpenPrivacyPolicy -> AuthEntryIntent.OpenPrivacyPolicy
            is AuthEvent.UserClickOnGoogleLogin ->
                AuthEntryIntent.GoogleLogin(
                    event.loginActivityRepository,
                    event.marketingPreferenceSelection,
                )

            is AuthEvent.UserClickOnAppleLogin ->
                AuthEntryIntent.AppleLogin(
                    event.loginActivityRepository,
                    event.marketingPreferenceSelection,
                )
        }
}
