/*
 * Declares the account-created store and builds it. Intents go to the executor, which publishes
 * side effects and hands InitializationEffect messages to the reducer. The reducer turns each
 * message straight into a state. The store starts Idle.
 */
package com.jaltevio.auth.ui.accountcreated

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.domain.model.auth.AuthException

/**
 * The account-created screen's store: resend the verification e-mail, and the state of the last
 * resend.
 */
interface AccountCreatedStore :
    Store<AccountCreatedStore.Intent, AccountCreatedStore.State, AccountCreatedStore.SideEffect> {

    sealed class Intent {
        data class Resend(val email: String) : Intent()
        data object Close : Intent()
    }

    sealed class State {
        data object Idle : State()
        data object Done : State()
        data class Error(val exception: AuthException) : State()
    }

    sealed class SideEffect {
        data object ShowResendingToast : SideEffect()
        data object NavigateToFlow : SideEffect()
    }
}

class AccountCreatedStoreFactory(
    private val storeFactory: StoreFactory,
    private val executor: AccountCreatedExecutor,
) {
    /**
     * The anonymous object takes the AccountCreatedStore type and forwards every Store member to
     * the store built by storeFactory. Each create() hands out the same executor instance.
     */
    fun create(): AccountCreatedStore =
        object : AccountCreatedStore,
            Store<AccountCreatedStore.Intent, AccountCreatedStore.State, AccountCreatedStore.SideEffect> by storeFactory.create(
                name = "AccountCreatedStore",
                initialState = AccountCreatedStore.State.Idle,
                executorFactory = { executor },
                reducer = AccountCreatedReducer,
            ) {}

    private object AccountCreatedReducer : Reducer<AccountCreatedStore.State, InitializationEffect> {
        /**
         * The receiver state is ignored, so every message replaces the state outright. For
         * example, from Error, OpenCommentsHistory gives Idle and drops the stored exception.
         */
        override fun AccountCreatedStore.State.reduce(msg: InitializationEffect): AccountCreatedStore.State =
            when (msg) {
                InitializationEffect.RequestAuthentication -> AccountCreatedStore.State.Done
                is InitializationEffect.OpenHouseRules -> AccountCreatedStore.State.Error(msg.exception)
                InitializationEffect.OpenCommentsHistory -> AccountCreatedStore.State.Idle
            }
    }
}
