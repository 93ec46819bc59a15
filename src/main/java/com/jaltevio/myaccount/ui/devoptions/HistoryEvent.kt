/*
 * Carries a refreshed pair of URL and title lists as one event.
 */
package com.jaltevio.myaccount.ui.devoptions

sealed class HistoryEvent {
    data class HistoryDataUpdated(
        val urls: List<String>,
        val titles: List<String>
    ) : HistoryEvent()
}
