/*
 * Exposes the signed-in user's name and email, and drives a display-name change through its
 * stages. A UI intent trims the new name. A coroutine then checks connectivity, asks the server
 * whether the name is available, and sends the update with the stored access token. Each stage is
 * written to one StateFlow through updateState, which merges partial changes. On success the user
 * info is refetched, and the state returns to idle after a second.
 */
package com.jaltevio.myaccount.ui.editaccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging.FeatureToggle
import auth.AuthErrorCode
import auth3.AuthApi
import auth3.AuthManager
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.myaccount.ui.editaccount.DisplayNameUpdateState.UpdateEvent
import com.jaltevio.myaccount.ui.editaccount.DisplayNameUpdateState.UpdateEvent.UpdateEventType
import com.github.michaelbull.result.get
import com.github.michaelbull.result.getError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class EditMyAccountViewModel(private val loginRepository: AuthManager, private val authRepository: AuthApi, private val networkChecker: FeatureToggle) :
    ViewModel() {

    /**
     * Maps the repository's user info to name and email; sharing stops as soon as the last
     * subscriber leaves, and the empty state shows until a value arrives.
     */
    val editAccountState = loginRepository.userInfoFlow
        .map { EditAccountState(it.nickName, it.email) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(0), EditAccountState())

    /**
     * Holds the running change so that a newer request cancels the older one before it starts.
     */
    private var updateJob: Job? = null

    private val mutableDisplayNameState =
        MutableStateFlow(DisplayNameUpdateState(isIdle = true))

    val displayNameState: StateFlow<DisplayNameUpdateState> = mutableDisplayNameState.asStateFlow()

    fun onAction(action: EditDisplayNameIntent) {
        when (action) {
            is EditDisplayNameIntent.UpdateDisplayName -> updateDisplayName(action.newDisplayNameValue.trim())
            // Dismissing an error resets everything, including the pending name and any event.
            EditDisplayNameIntent.ResetDisplayNameErrorState -> updateState(isIdle = true)
            // Clears only the event, leaving the flags and the check error as they are.
            EditDisplayNameIntent.UpdateFailEventHandled -> updateState(clearUpdateEvent = true)
        }
    }

    private fun updateDisplayName(newDisplayName: String) {
        // Blank input after trimming, or a name equal to the current one, is ignored with no state
        // change; e.g. "  Sam " becomes "Sam" and is dropped if the current name is Sam.
        if (newDisplayName.isEmpty()) return
        if (newDisplayName == editAccountState.value.displayName) return

        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            updateState(newDisplayNameValue = newDisplayName, isCheckInProgress = true)
            // With connectivity off, the flow ends with a no-connection event and no server call.
            if (!networkChecker.isEnabled) {
                updateState(
                    isCheckInProgress = false,
                    updateEvent = UpdateEvent(
                        type = UpdateEventType.ErrorNoConnection,
                        message = "",
                    )
                )
                return@launch
            }

            val response = authRepository.isNicknameAvailable(newDisplayName)
            when {
                // A failed check stores the error's first label as a check error rather than an
                // event; the cast requires the error to be an AuthException.
                response.isErr -> updateState(
                    isCheckInProgress = false,
                    checkApiError = (response.getError() as AuthException).firstLabel,
                )

                else -> {
                    // Both false and null count as unavailable and are reported with the
                    // unexpected-error label.
                    if (response.get() != true) {
                        updateState(
                            isCheckInProgress = false,
                            checkApiError = AuthException.Builder(AuthErrorCode.UNEXPECTED_ERROR).build().firstLabel,
                        )
                        return@launch
                    }

                    updateDisplayNameAfterCheck(newDisplayName)
                }
            }
        }
    }

    /**
     * Runs inside the launched job, so cancelling updateJob also stops it at join and delay.
     */
    private suspend fun updateDisplayNameAfterCheck(newDisplayName: String) {
        updateState(isCheckInProgress = false, isUpdateInProgress = true)
        val accessToken = loginRepository.accessToken.value
        when {
            accessToken.isEmpty() -> updateState(
                isUpdateInProgress = false,
                updateEvent = UpdateEvent(
                    message = AuthException.Builder(AuthErrorCode.EMPTY_TOKEN).build().firstLabel,
                )
            )

            else -> authRepository.updateNickname(accessToken, newDisplayName).getError()?.let { error ->
                    updateState(
                        isUpdateInProgress = false,
                        updateEvent = UpdateEvent(
                            message = (error as AuthException).firstLabel,
                        ),
                    )
                } ?: run {
                    // On success the Success event is posted first, then the user info refetch is
                    // awaited, and one second later the whole state resets to idle.
                    updateState(
                        isUpdateInProgress = false,
                        updateEvent = UpdateEvent(
                            type = UpdateEventType.Success,
                        ),
                    )
                    CoroutineScope(Dispatchers.IO).launch { loginRepository.fetchUserInfo(accessToken) }
                        .join()
                    delay(1.seconds)
                    updateState(isIdle = true)
                }
        }
    }

    // isIdle = true resets the whole state; otherwise null arguments keep the current values
    private fun updateState(
        isIdle: Boolean? = null,
        newDisplayNameValue: String? = null,
        isCheckInProgress: Boolean? = null,
        isUpdateInProgress: Boolean? = null,
        checkApiError: String? = null,
        clearUpdateEvent: Boolean = false,
        updateEvent: UpdateEvent? = null,
    ) {
        // Since null means keep, no field can be set back to null here except updateEvent via
        // clearUpdateEvent; e.g. checkApiError stays until an idle reset.
        mutableDisplayNameState.update { state ->
            if (isIdle == true) DisplayNameUpdateState(isIdle = true)
            else state.copy(
                isIdle = isIdle ?: state.isIdle,
                newDisplayNameValue = newDisplayNameValue ?: state.newDisplayNameValue,
                isCheckInProgress = isCheckInProgress ?: state.isCheckInProgress,
                isUpdateInProgress = isUpdateInProgress ?: state.isUpdateInProgress,
                checkApiError = checkApiError ?: state.checkApiError,
                updateEvent = if (clearUpdateEvent) null else updateEvent ?: state.updateEvent,
            )
        }
    }
}
