/*
 * Carries the version, instance id and feedback address that the feedback screen reads.
 */
package com.jaltevio.myaccount.ui.feedback

data class FeedbackUiState(
        val version: String,
        val appInstanceId: String,
        val feedbackEmail: String
)
