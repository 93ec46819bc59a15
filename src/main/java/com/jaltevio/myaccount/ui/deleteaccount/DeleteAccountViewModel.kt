/*
 * Sends the current user info through updateUserInfo and reports the outcome on two streams:
 * uiState, which goes from Idle to InProgress and then to a failed Complete, and events, which
 * receives CloseSelf on success. deleteAccount drives the whole path and hands the folded result
 * to handleSuccess or handleError.
 */
package com.jaltevio.myaccount.ui.deleteaccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import auth3.AuthApi
import auth3.AuthManager
import com.github.michaelbull.result.fold

class DeleteAccountViewModel(private val loginRepository: AuthManager, private val authRepository: AuthApi) :
    ViewModel() {

    private val mutableUiState = MutableStateFlow<DeleteAccountState>(DeleteAccountState.Idle)
    /**
     * With no replay, a CloseSelf emitted while nothing collects events is lost.
     */
    private val mutableEvents = MutableSharedFlow<DeleteAccountEvent>()

    val events: Flow<DeleteAccountEvent> = mutableEvents
    val uiState: StateFlow<DeleteAccountState> = mutableUiState

    private fun handleError(throwable: Throwable) {
        // The throwable is dropped, so this failed state carries no error.
        mutableUiState.update { DeleteAccountState.Complete(successful = false, error = null) }
    }

    private fun handleSuccess(isSuccess: Boolean) {
        // On success uiState stays InProgress, and only CloseSelf reports the result.
        if (isSuccess) {
            viewModelScope.launch {
                mutableEvents.emit(DeleteAccountEvent.CloseSelf)
            }
        } else {
            mutableUiState.update { DeleteAccountState.Complete(successful = false) }
        }
    }

    fun deleteAccount() {
        viewModelScope.launch {
            mutableUiState.update { DeleteAccountState.InProgress }
            // first() suspends until userInfoFlow yields a value, then stops collecting.
            val userInfo = loginRepository.userInfoFlow.first()
            // fold takes the success handler first and the failure handler second.
            authRepository.updateUserInfo(userInfo).fold(
                ::handleSuccess,
                ::handleError,
            )
        }
    }
}
