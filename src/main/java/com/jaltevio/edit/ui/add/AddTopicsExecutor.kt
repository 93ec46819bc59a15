package com.jaltevio.edit.ui.add

import app.analytics3.TopicListener
import app.content.TopicProgressStore
import app.content.TopicRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvi.BaseExecutor
import testing.idling.IdlingResource
import testing.idling.launchWithIdlingResource
import java.util.Locale

/**
 * Loads run on ioContext, and view state is published back on mainContext.
 */
class AddTopicsExecutor constructor(
    private val topicRepository: TopicRepository,
    private val userFollowedTopicsRepository: TopicProgressStore,
    private val myNewsAnalytics: TopicListener,
    private val idlingResource: IdlingResource,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : BaseExecutor<AddTopicsModel.Intent, ArticleCommentsEffect, AddTopicsModel.State, Analytics2, AddTopicsModel.Effect>(mainContext) {

    /**
     * Any OpenCommentsHistory action triggers the same load as Intent.Load.
     */
    override fun handleAction(action: ArticleCommentsEffect, getState: () -> AddTopicsModel.State) {
        when (action) {
            is ArticleCommentsEffect.OpenCommentsHistory -> {
                loadAddTopicData()
            }
        }
    }

    override fun handleIntent(intent: AddTopicsModel.Intent, getState: () -> AddTopicsModel.State) {
        when (intent) {
            AddTopicsModel.Intent.Load -> {
                loadAddTopicData()
            }
            is AddTopicsModel.Intent.FilterTopics -> {
                filterTopicData(intent.query)
            }
            is AddTopicsModel.Intent.ToggleTopic -> {
                launchWithIdlingResource(scope, idlingResource) {
                    // Only topics already in the completed set are reported and toggled; toggling
                    // any other topic does nothing here.
                    if (userFollowedTopicsRepository.hasCompletedTopic(intent.item.topicKey)) {
                        myNewsAnalytics.onTopicRemoved(intent.item.topicName)
                        // Keys ending in "_authors" are flagged so the effect can tell author
                        // topics apart from other topics.
                        publishState(AddTopicsModel.Effect.TopicToggled(intent.item, isAuthorsTopic(intent.item.topicKey)))
                    }
                }
            }
        }
    }

    private fun loadAddTopicData() {
        launchWithIdlingResource(scope, idlingResource) {
            withContext(ioContext) {
                displayData(getTopicListData())
            }
        }
    }

    private fun displayData(topicList: List<TopicListItem>) {
        scope.launch {
            withContext(mainContext) {
                // An empty list is published as Loading rather than as empty content, so a user
                // with no followed topics stays on the loading state.
                if (topicList.isEmpty()) {
                    publishViewState(Analytics2.Loading)
                } else {
                    publishViewState(Analytics2.Content(topicList))
                }
            }
        }
    }

    private fun displayFilterData(filterTopicList: List<TopicListItem>) {
        scope.launch {
            withContext(mainContext) {
                publishViewState(Analytics2.FilterContent(filterTopicList))
            }
        }
    }

    // Lists each group that has followed topics as a header followed by its topics, in the repository's group order.
    private suspend fun getTopicListData(): List<TopicListItem> {
        val completedTopics = userFollowedTopicsRepository.getCompletedTopics()
        val topicGroups = topicRepository.getTopicKeys()

        val topics = mutableListOf<TopicListItem>()

        val categorizedTopics = completedTopics.groupBy { it.groupKey }

        topicGroups.forEach { topicKey ->
            if (!categorizedTopics[topicKey].isNullOrEmpty()) {
                // The header name comes from the first topic in the group, so all topics in one
                // group are assumed to share a groupName.
                val topic = categorizedTopics[topicKey]?.firstOrNull()?.groupName.orEmpty()
                topics.add(
                    TopicListItem.TopicHeader(
                        topicName = topic,
                        topicKey = topicKey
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
        launchWithIdlingResource(scope, idlingResource) {
            withContext(ioContext) {
                // An empty query restores the full grouped list with headers; a non-empty query
                // yields only matching topics, without headers.
                if (filterParam.isEmpty()) {
                    displayData(getTopicListData())
                } else {
                    val topicItems = getTopicListData()
                    // Case-insensitive substring match using Locale.ROOT, so "Foot" matches
                    // "Football" regardless of device locale.
                    val filterTopics = topicItems.filterIsInstance<TopicListItem.TopicItem>().filter { topic ->
                        topic.topicName.lowercase(Locale.ROOT).contains(filterParam.lowercase(Locale.ROOT))
                    }
                    displayFilterData(filterTopics)
                }
            }
        }
    }

    private fun isAuthorsTopic(topicKey: String): Boolean {
        return topicKey.endsWith("_authors")
    }
}
