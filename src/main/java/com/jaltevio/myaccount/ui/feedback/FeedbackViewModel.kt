/*
 * Builds the feedback state once, on the first read of uiState, from the app version, the account
 * id in SettingsStore (empty string when null) and the session's feedback address. Later reads
 * return that same first snapshot.
 */
package com.jaltevio.myaccount.ui.feedback

import androidx.lifecycle.ViewModel
import app.content.UserSession
import app.features.AppInfo
import auth3.SettingsStore

internal class FeedbackViewModel(
        private val userPrefs: SettingsStore,
        private val appInfo: AppInfo,
        private val configRepository: UserSession
) : ViewModel() {

    val uiState: FeedbackUiState by lazy(::buildUiState)

    private fun buildUiState() = FeedbackUiState(
        version = appInfo.versionName,
        appInstanceId = userPrefs.getAccountId().orEmpty(),
        feedbackEmail = configRepository.feedbackEmailAddress,
    )
}
