package com.jaltevio.myaccount.ui.myaccount

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Handles the hidden Developer Options action: counts quick consecutive clicks on the
 * app version and unlocks developer mode once enough of them were made.
 */
internal class DevMode(private var isDebug: Boolean) {
    /**
     * Starts enabled on debug builds; after unlocking it stays true.
     */
    private val enabledFlow: MutableStateFlow<Boolean> = MutableStateFlow(isDebug)
    val enabled: StateFlow<Boolean> = enabledFlow.asStateFlow()
    private var clickCount = 0
    private var lastClickTime = 0L

    /**
     * Once isDebug is true, further clicks are ignored.
     */
    suspend fun onVersionClicked() {
        if (isDebug) return
        // Unlocking is checked before this click is counted. The count must exceed 20, so the
        // click after the 21st increment unlocks.
        if (clickCount > 20) {
            enabledFlow.emit(true)
            isDebug = true
        }

        // Wall-clock time, so a clock change between clicks can reset or extend a streak.
        val currentTimeMillis = System.currentTimeMillis()

        // Clicks more than 500 ms apart restart the count
        if (currentTimeMillis - lastClickTime > 500) {
            // The first click of a new streak resets the count to zero. Only the clicks after it,
            // each within 500 ms of the previous one, add one.
            clickCount = 0
        } else {
            clickCount++
        }
        lastClickTime = currentTimeMillis
    }
}
