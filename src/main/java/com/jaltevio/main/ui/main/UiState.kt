/*
 * Immutable state for the main screen. It holds the enablement and name for the premium, podcasts
 * and puzzle tabs, flags for the mini player, network and finished async jobs, and an optional
 * auth error message.
 */
package com.jaltevio.main.ui.main

data class UiState(
    val navConfigOptions: NavConfig,
    val isMiniPlayerDisplayed: Boolean = false,
    val isNetworkAvailable: Boolean = false,
    val allAsyncJobsCompleted: Boolean = false,
    val authErrorNotification: String? = null
) {
    data class NavConfig(
        val premiumTab: TabProperties,
        val podcastsTab: TabProperties,
        val puzzleTab: TabProperties
    ) {
        data class TabProperties(
            val isTabEnabled: Boolean,
            val tabName: String
        )
    }
}
