/*
 * Loads topic groups, preferring any already in state, and dispatches them with the current
 * subscription flag; any exception is caught as a Failure and routed to the error state.
 */
package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.withContext
import result.Failure
import result.Result
import result.Success

internal class LoadTopicsCoroutine(
    private val state: () -> HomeFeedContract.State,
    private val executor: HomeFeedExecutor
) {
    suspend operator fun invoke() {
        val result: Result<Unit, Throwable> = try {
            // Falls back to the repository when the state holds no topics yet.
            val topicGroups = state().homeFeedItems ?: executor.topicRepository.getTopicGroups()
            executor.dispatchHomeFeedItems(state().isSubscriptionActive, topicGroups)
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
        if (result is Failure) {
            // Failure handling switches to the executor's main context, so the error state is set
            // there rather than on the calling context.
            withContext(executor.mainContext) {
                LoadTopicsFailureCoroutine(executor, result.error).invoke()
            }
        }
    }
}
