/*
 * Snapshot of a display-name edit: progress flags, the pending name, a check error and a one-shot
 * result event carrying a random id.
 */
package com.jaltevio.myaccount.ui.editaccount

import java.util.UUID

data class DisplayNameUpdateState(
    val isIdle: Boolean = false,
    val newDisplayNameValue: String? = null,
    val isCheckInProgress: Boolean = false,
    val isUpdateInProgress: Boolean = false,
    val checkApiError: String? = null,
    val updateEvent: UpdateEvent? = null,
) {
    val isBusy get() = isCheckInProgress || isUpdateInProgress

    /**
     * The random default id makes otherwise equal events differ, so a repeated result still counts
     * as a new state.
     */
    data class UpdateEvent(
        val id: String = UUID.randomUUID().toString(),
        val type: UpdateEventType = UpdateEventType.ErrorApi,
        val title: String? = null,
        val message: String? = null,
    ) {
        val isNoConnectionError: Boolean
            get() = type == UpdateEventType.ErrorNoConnection

        enum class UpdateEventType {
            Success, ErrorNoConnection, ErrorApi
        }
    }
}
