/*
 * Defines the MVI store contract for the initialization screen: the UI events it accepts, the
 * states it publishes and the one-off side effects it emits.
 */
package com.jaltevio.main.ui.splash.initialization

import com.arkivanov.mvikotlin.core.store.Store as Mvi

interface InitializationContract :
    Mvi<InitializationContract.UiEvent, InitializationContract.State, InitializationContract.SideEffect> {

    sealed class UiEvent {
        data object OnBackPressed : UiEvent()
        data object Refresh : UiEvent()
    }

    sealed class State {
        /**
         * The flag decides whether the sponsorship screen is shown before main.
         */
        data class Success(val shouldDisplaySponsorshipAd: Boolean) : State()
        data class Error(val error: Throwable) : State()
        data object Loading : State()
    }

    sealed class SideEffect {
        data object CloseApplication : SideEffect()
    }
}
