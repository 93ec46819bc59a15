/*
 * Saves a new display name in steps. It trims and refuses a blank name, checks availability, reads
 * the stored access token and sends the update, and each failure ends in Pending.Failure. Only on
 * success is the user info refetched and the saved message published.
 */
package com.jaltevio.auth.ui.username

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthErrorCode
import auth3.AuthApi
import auth3.AuthManager
import com.github.michaelbull.result.get
import com.github.michaelbull.result.getError
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.jaltevio.auth.R

/**
 * View model of [UsernameDialogFragment] (written: the tree has none): checks the new display name is
 * free and saves it for the signed-in reader, as the account screen's edit does.
 */
class UsernameViewModel(
    private val loginRepository: AuthManager,
    private val authRepository: AuthApi,
) : ViewModel() {

    sealed class State {
        data object Idle : State()

        sealed class Pending : State() {
            data object Loading : Pending()

            data class Failure(val exception: AuthException) : Pending()
        }

        data class Message(@StringRes val messageRes: Int) : State()
    }

    private val mutableState = MutableStateFlow<State>(State.Idle)

    val state: StateFlow<State> = mutableState.asStateFlow()

    fun submit(username: String) {
        val newName = username.trim()
        // A blank name is refused on the field, as an invalid nickname.
        if (newName.isEmpty()) {
            mutableState.value = State.Pending.Failure(AuthException.Builder(AuthErrorCode.ERROR_INVALID_NICKNAME).build())
            return
        }
        // Set before the coroutine starts, so the screen shows loading at once.
        mutableState.value = State.Pending.Loading
        viewModelScope.launch {
            val available = authRepository.isNicknameAvailable(newName)
            val accessToken = loginRepository.accessToken.value
            // The cases are tried in order and the first failing one wins. Example: an Err from
            // the availability call is passed on, and any Ok other than true becomes
            // UNEXPECTED_ERROR. Only with availability true and a non-empty token is the update
            // sent, and its error, or null on success, decides the outcome.
            val error = when {
                available.isErr -> available.getError() as AuthException
                available.get() != true -> AuthException.Builder(AuthErrorCode.UNEXPECTED_ERROR).build()
                accessToken.isEmpty() -> AuthException.Builder(AuthErrorCode.EMPTY_TOKEN).build()
                else -> authRepository.updateNickname(accessToken, newName).getError() as AuthException?
            }
            if (error != null) {
                mutableState.value = State.Pending.Failure(error)
                return@launch
            }
            // Refetched with the same token before the saved message is published.
            loginRepository.fetchUserInfo(accessToken)
            mutableState.value = State.Message(R.string.username_saved)
        }
    }
}
