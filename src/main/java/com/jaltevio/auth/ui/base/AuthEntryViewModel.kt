package com.jaltevio.auth.ui.base

import androidx.lifecycle.ViewModel
import api.TopicsApiImpl
import binder.BaseViewHolder
import binder.LifecycleStage
import binding.Binder
import binding.bindLifecycle
import binding.fragmentIntents
import binding.labels
import binding.states
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent
import data.TopicsDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import lifecycle.Lifecycle

/**
 * ViewModel for Authentication Entry Screen.
 */
public class AuthEntryViewModel(
    authEntryExecutor: AuthEntryExecutor,
) : ViewModel() {

    /**
     * The store is built once per ViewModel, so its state survives fragment recreation; it is
     * released only in onCleared.
     */
    private val store: AuthEntryStore = AuthEntryStoreFactory(
        TopicsDataSource(TopicsApiImpl()),
        authEntryExecutor,
    ).createStore()

    private var binding: BaseViewHolder? = null
    private val stateMapper: (AuthEvent) -> AuthEntryStore.AuthEntryIntent = ::mapState

    /**
     * Disposing before super.onCleared stops the store while the ViewModel is still intact.
     */
    override fun onCleared() {
        store.dispose()
        super.onCleared()
    }

    /**
     * Each call sends another OnEmailRegisterResultIntent to the store; nothing here guards
     * against repeats.
     */
    fun start() {
        store.accept(AuthEntryIntent.OnEmailRegisterResultIntent)
    }

    /**
     * Binds the [view] to the store.
     *
     * The binder given by [bindLifecycle] is bound to the [lifecycle] passed in,
     * from its creation until its destruction.
     */
    public fun attach(view: AuthEntryFragment, lifecycle: Lifecycle) {
        // Each attach replaces the previous binding; the binder lives from the lifecycle's create
        // to its destroy.
        binding = bindLifecycle(lifecycle, LifecycleStage.CREATE_DESTROY) {
            bindView(view, this)
        }
    }

    /**
     * Binds the [fragment] to the corresponding Binder and sets up the communication
     * between the two entities.
     */
    private fun bindView(fragment: AuthEntryFragment, binder: Binder) {
        with(binder) {
            // States and labels are wired before fragment intents, so the view is subscribed
            // before any event it sends reaches the store.
            connect(store.states, fragment)
            collect(store.labels) { fragment.handleSideEffect(it) }

            val events: Flow<AuthEvent> = fragment.fragmentIntents()
            bind(to = store, source = events.map { stateMapper(it) })
        }
    }

    /**
     * The when is exhaustive over AuthEvent, so a new event type fails to compile until it is
     * mapped here.
     */
    private fun mapState(event: AuthEvent): AuthEntryIntent =
        when (event) {
            is AuthEvent.SetupScreenOptions -> AuthEntryIntent.SetupScreenOptionsIntent(
                ssoEventOrigin = event.ssoEventOrigin,
            )

            AuthEvent.OpenTerms -> AuthEntryIntent.OpenTermsIntent
            AuthEvent.OpenPrivacyPolicy -> AuthEntryIntent.OpenPrivacyPolicyIntent
            is AuthEvent.UserClickOnGoogleLogin ->
                AuthEntryIntent.GoogleLoginIntent(
                    event.loginActivityRepository,
                    event.marketingPreferenceSelection,
                )

            is AuthEvent.UserClickOnAppleLogin ->
                AuthEntryIntent.AppleLoginIntent(
                    event.loginActivityRepository,
                    event.marketingPreferenceSelection,
                )
        }
}
