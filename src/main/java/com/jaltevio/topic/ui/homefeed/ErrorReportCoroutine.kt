package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.delay

// Waits 250 ms before reporting the error
private suspend fun errorReportCoroutine(it: HomeFeedExecutor, error: Throwable) {
    // Reporting is held back 250 ms after the failure.
    delay(250)
    it.dispatch(HomeFeedState.ErrorState(error))
}
