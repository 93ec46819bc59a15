/*
 * Turns load, reset, filter and topic-click inputs into messages and side effects for an
 * add-topics screen. Loading and filtering read followed topics and group keys on ioContext and
 * build a flat list of group headers and topic rows. The result is then dispatched from a
 * coroutine switched to mainContext. Each filter call rebuilds the whole list rather than
 * narrowing an earlier result. A topic click asks the progress store and, when it returns true,
 * logs the topic name and publishes a TopicAdded effect.
 */
package com.jaltevio.edit.ui.add

import app.analytics3.TopicListener
import app.content.TopicProgressStore
import app.content.TopicRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import testing.idling.IdlingResource
import testing.idling.launchWithIdlingResource
import java.util.Locale

/**
 * mainContext is both the executor's own dispatcher and the one each dispatch switches back to;
 * ioContext runs the repository reads.
 */
class AddTopicsExecutor constructor(
    private val topicRepository: TopicRepository,
    private val userFollowedTopicsRepository: TopicProgressStore,
    private val myNewsAnalytics: TopicListener,
    private val idlingResource: IdlingResource,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : CoroutineExecutor<AddTopicIntent, AddTopicsModel.Action, AddTopicsModel.State, AddTopicsModel.Msg, AddTopicsModel.SideEffect>(mainContext) {

    override fun executeAction(action: AddTopicsModel.Action) {
        when (action) {
            is AddTopicsModel.Action.Load -> {
                loadAddTopicData()
            }
        }
    }

    override fun executeIntent(intent: AddTopicIntent) {
        when (intent) {
            // A reset rebuilds the unfiltered list exactly as the initial Load action does.
            AddTopicIntent.ResetTopicIntent -> {
                loadAddTopicData()
            }
            is AddTopicIntent.FilterTopicIntent -> {
                filterTopicData(intent.text)
            }
            is AddTopicIntent.TopicClickedIntent -> {
                scope.launchWithIdlingResource(idlingResource) {
                    // hasCompletedTopic follows the topic; only a follow that succeeded is
                    // reported, a failed one does nothing here.
                    if (userFollowedTopicsRepository.hasCompletedTopic(intent.topicItem.topicKey)) {
                        myNewsAnalytics.onTopicAdded(intent.topicItem.topicName)
                        // Keys containing "_authors" are flagged so the effect can tell author
                        // topics apart from other topics.
                        publish(AddTopicsModel.SideEffect.TopicAdded(intent.topicItem, isAuthorsTopic(intent.topicItem.topicKey)))
                    }
                }
            }
        }
    }

    private fun loadAddTopicData() {
        scope.launchWithIdlingResource(idlingResource) {
            withContext(ioContext) {
                displayData(getTopicListData())
            }
        }
    }

    private fun displayData(topicList: List<TopicListItem>) {
        scope.launch {
            withContext(mainContext) {
                // An empty list is shown as Loading, not as empty content, so a user who follows
                // no topics stays in the Loading state.
                if (topicList.isEmpty()) {
                    dispatch(AddTopicsModel.Msg.Loading)
                } else {
                    dispatch(AddTopicsModel.Msg.Content(topicList))
                }
            }
        }
    }

    private fun displayFilterData(filterTopicList: List<TopicListItem>) {
        scope.launch {
            withContext(mainContext) {
                dispatch(AddTopicsModel.Msg.FilterContent(filterTopicList))
            }
        }
    }

    // Lists each group that has followed topics as a header followed by its topics, in the repository's group order.
    private suspend fun getTopicListData(): List<TopicListItem> {
        // Null entries from the store are dropped before grouping.
        val completedTopics = userFollowedTopicsRepository.getCompletedTopics().filterNotNull()
        val topicGroups = topicRepository.getTopicKeys()

        val topics = mutableListOf<TopicListItem>()

        val categorizedTopics = completedTopics.groupBy { it.groupKey }

        // Walking the repository's keys fixes the header order, and followed topics whose groupKey
        // is not among those keys are left out entirely.
        topicGroups.forEach { topicKey ->
            if (!categorizedTopics[topicKey].isNullOrEmpty()) {
                // The header name comes from the group's first topic; a null name becomes an empty
                // string.
                val topic = categorizedTopics[topicKey]?.firstOrNull()?.groupName.orEmpty()
                topics.add(
                    TopicListItem.TopicHeader(
                        groupName = topic,
                        groupKey = topicKey
                    )
                )
                topics.addAll(
                    categorizedTopics[topicKey]?.map {
                        TopicListItem.TopicItem(
                            topicName = it.name,
                            topicKey = it.key,
                            groupKey = it.groupKey
                        )
                    } ?: emptyList()
                )
            }
        }
        return topics
    }

    private fun filterTopicData(filterParam: String) {
        scope.launchWithIdlingResource(idlingResource) {
            withContext(ioContext) {
                // An empty filter shows the full list through displayData, so it can yield
                // Loading; a non-empty filter goes through displayFilterData instead.
                if (filterParam.isEmpty()) {
                    displayData(getTopicListData())
                } else {
                    val topicItems = getTopicListData()
                    // Only topic rows are matched, so headers are dropped. The test is a
                    // case-insensitive substring match, e.g. "sport" matches "Motorsport". If
                    // nothing matches, an empty FilterContent is dispatched rather than Loading.
                    val filterTopics = topicItems.filterIsInstance<TopicListItem.TopicItem>().filter { topic ->
                        topic.topicName.lowercase(Locale.ROOT).contains(filterParam.lowercase(Locale.ROOT))
                    }
                    displayFilterData(filterTopics)
                }
            }
        }
    }

    private fun isAuthorsTopic(topicKey: String): Boolean {
        // The marker may appear anywhere in the key, e.g. "tech_authors_x" counts as an authors
        // topic.
        return topicKey.contains("_authors")
    }
}
