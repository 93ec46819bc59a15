/*
 * Runs the manage-topics store's actions and intents. It reads followed topics from
 * TopicProgressStore on the IO dispatcher and dispatches them as a message on the main dispatcher
 * for the reducer. Removal and reorder intents write to the repository inside a coroutine and then
 * reload, while opening a topic only publishes an effect. Every change ends in a full reload
 * rather than a local edit of the state.
 */
package com.jaltevio.edit.ui.manage

import app.analytics3.TopicListener
import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsEffect
import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsIntent
import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsState
import app.content.TopicProgressStore
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ManageTopicsExecutor(
    private val followedTopicsRepository: TopicProgressStore,
    private val myNewsAnalytics: TopicListener,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<ManageTopicsIntent, ManageTopicsAction, ManageTopicsState, ManageTopicsMsg, ManageTopicsEffect>(
    mainContext = mainContext
) {

    override fun executeAction(action: ManageTopicsAction) {
        when(action) {
            is ManageTopicsAction.LoadDataAction -> loadEditData()
            else -> Unit
        }
    }

    override fun executeIntent(intent: ManageTopicsIntent) {
        when(intent) {
            is ManageTopicsIntent.OpenTopicIntent -> {
                publish(ManageTopicsEffect.OpenTopicEffect(intent.item))
            }
            is ManageTopicsIntent.TopicRemovedIntent -> {
                // loadEditData only launches the reload in its own coroutine, so the removed
                // effect below may reach the UI before the refreshed list does.
                scope.launch {
                    followedTopicsRepository.clearTopicProgress(intent.manageTopicsItem.topicKey)
                    myNewsAnalytics.onTopicRemoved(intent.manageTopicsItem.topicName)

                    loadEditData()

                    publish(
                        ManageTopicsEffect.ShowTopicRemovedEffect(
                            intent.manageTopicsItem,
                            intent.manageTopicsItem.topicKey.isAuthorTopic()
                        )
                    )
                }
            }
            ManageTopicsIntent.ResetTopicIntent -> {
                loadEditData()
            }
            is ManageTopicsIntent.TopicReorderedIntent -> {
                scope.launch {
                    followedTopicsRepository.saveProgress(
                        intent.topic,
                        intent.newPosition.toLong()
                    )

                    loadEditData()
                }
            }
        }
    }

    // Loads the followed topics on the IO context and hands them over on the main context.
    private fun loadEditData() {
        scope.launch(ioContext) {
            val followedTopics = loadFollowedTopics()
            // dispatch has to feed the reducer from the main thread, so the result is handed back
            // to the main dispatcher.
            withContext(mainContext) {
                dispatch(ManageTopicsMsg.TopicsLoadedMsg(followedTopics))
            }
        }
    }
    /**
     * Null entries from the repository are dropped, so the state holds only non-null topics.
     */
    private suspend fun loadFollowedTopics() = followedTopicsRepository.getIxdaVio().filterNotNull()
    /**
     * A key counts as an author topic when "_authors" appears anywhere in it, e.g. "x_authors_1"
     * gives true.
     */
    private fun String.isAuthorTopic() = this.contains("_authors")
}
