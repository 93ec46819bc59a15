/*
 * Declares the register-by-e-mail store and builds it over a given store factory. Intents carry
 * form values, restored values and page changes to the executor. The executor sends
 * RegisterEmailResult messages to the reducer and publishes Event labels for one-off signals. The
 * reducer copies each result into the matching state, Show, Registered or Error, and the store
 * starts in Loading.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import auth.FieldState
import auth.FieldValue
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import errormessage.ErrorMessageProvider
import formvalidation.FormField

/**
 * The register-by-e-mail store: intents from the form, the form's state, and one-off events
 * (loading, page change, field errors).
 */
interface RegisterEmailStore : Store<RegisterEmailStore.Intent, RegisterEmailStore.State, RegisterEmailStore.Event> {

    sealed class Intent {
        data class ShowFields(val ssoEventOrigin: SsoEventOrigin) : Intent()
        data class SubmitFields(val values: List<FieldValue>) : Intent()
        data class RestoreValues(val values: Bundle?) : Intent()
        data class StoreValues(val values: List<FieldValue>) : Intent()
        data class SetCurrentPage(val page: Int) : Intent()
        data class UpdateMarketingPreferences(val selection: MarketingPreferenceSelection) : Intent()
    }

    sealed class State {
        /**
         * The initial state only. The reducer never returns Loading, so it lasts until the first
         * result.
         */
        data object Loading : State()
        /**
         * Rebuilt whole from each Show result; no earlier values or states are merged in.
         */
        data class Show(
            val registerFields: List<FormField>,
            val values: Map<String, FieldValue>,
            val states: Map<String, FieldState>,
            val buttonLabel: Int,
        ) : State()
        data class Registered(val userInfo: UserInfo?, val email: String) : State()
        data class Error(val authException: AuthException) : State()
    }

    sealed class Event {
        /**
         * A label, separate from State.Loading, so a loading signal can be sent without changing
         * the current state.
         */
        data object Loading : Event()
        data class PageChanged(val page: Int) : Event()
        data class ValidationErrors(val errors: Map<String, ErrorMessageProvider>) : Event()
    }
}

class RegisterEmailStoreFactory(
    private val storeFactory: StoreFactory,
    private val executor: RegisterEmailExecutor,
) {
    /**
     * Forwards every Store member to the created store. The executor factory hands back the one
     * executor passed in.
     */
    fun create(): RegisterEmailStore =
        object : RegisterEmailStore,
            Store<RegisterEmailStore.Intent, RegisterEmailStore.State, RegisterEmailStore.Event> by storeFactory.create(
                name = "RegisterEmailStore",
                initialState = RegisterEmailStore.State.Loading,
                executorFactory = { executor },
                reducer = RegisterEmailReducer,
            ) {}

    private object RegisterEmailReducer : Reducer<RegisterEmailStore.State, RegisterEmailResult> {
        /**
         * The receiver is ignored, and each result replaces the state. For example, an Error
         * result while Show is displayed drops the fields until a new Show result arrives.
         */
        override fun RegisterEmailStore.State.reduce(msg: RegisterEmailResult): RegisterEmailStore.State =
            when (msg) {
                is RegisterEmailResult.Show -> RegisterEmailStore.State.Show(msg.registerFields, msg.values, msg.states, msg.buttonLabel)
                is RegisterEmailResult.Registered -> RegisterEmailStore.State.Registered(msg.userInfo, msg.email)
                is RegisterEmailResult.Error -> RegisterEmailStore.State.Error(msg.authException)
            }
    }
}
