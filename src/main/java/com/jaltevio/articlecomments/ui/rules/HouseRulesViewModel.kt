/*
 * Holds the house-rules page state in a StateFlow seeded with the session's rules URL. Each
 * dispatched action becomes one atomic copy of that state. Callers observe state and feed page
 * events back through dispatch.
 */
package com.jaltevio.articlecomments.ui.rules

import androidx.lifecycle.ViewModel
import app.content.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class HouseRulesViewModel(
    private val configRepository: UserSession,
) : ViewModel() {

    /**
     * Runs during construction, and configRepository is already assigned because constructor
     * properties are initialized before this.
     */
    private val mutableState = MutableStateFlow(
        HouseRulesScreenState(
            url = getInitialUrl()
        )

    )
    val state: StateFlow<HouseRulesScreenState> = mutableState.asStateFlow()

    private fun getInitialUrl(): String =
        configRepository.houseRulesUrl

    fun dispatch(action: HouseRulesAction) {
        when (action) {
            HouseRulesAction.PageLoaded -> {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        pageLoadSuccess = true
                    )
                }
            }

            HouseRulesAction.PageStartLoading -> {
                mutableState.update {
                    it.copy(
                        isLoading = true
                    )
                }
            }

            is HouseRulesAction.PageFailedToLoad -> {
                // A failure keeps the previous URL and stores only the description, so the error
                // code is dropped.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        pageLoadSuccess = false,
                        loadFailure = action.description
                    )
                }
            }

            // Only clears the loading flag: loadFailure and pageLoadSuccess keep their earlier
            // values, and the URL is never changed here.
            HouseRulesAction.RetryToLoad -> {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                    )
                }
            }
        }
    }

}
