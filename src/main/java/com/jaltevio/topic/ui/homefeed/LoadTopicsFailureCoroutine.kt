/*
 * Puts the home feed into its error state with the topic loading error.
 */
package com.jaltevio.topic.ui.homefeed

internal class LoadTopicsFailureCoroutine(
    private val executor: HomeFeedExecutor,
    private val error: Throwable
) {
    suspend operator fun invoke() {
        executor.setState(HomeFeedState.Error(error))
    }
}
