package com.jaltevio.topic.ui.page

import app.article.ui.HomeFeedItem
import app.article.ui.buildForFlavor
import com.jaltevio.topic.ui.page.TopicContract.TopicEffect
import com.jaltevio.topic.ui.page.TopicContract.TopicState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopicExecutor : BaseExecutor<TopicIntent, TopicAction, TopicState, TopicMessage, TopicEffect>() {

    private suspend fun CoroutineScope.refreshContinuation(
        stateProvider: () -> TopicState,
        forceRefresh: Boolean,
    ) {
        val topicKey = stateProvider().topicKey
        // The topic key and subscription flag are read once, so the whole refresh uses the same
        // values even if the state changes while it runs.
        val subscribed = stateProvider().isSubscriptionActive
        // An unknown topic ends the refresh before anything is dispatched or saved.
        val topic = topicRepository.getTopic(topicKey) ?: return

        // Refresh the topic before loading its articles
        topicRepository.refreshTopic(topicKey, forceRefresh)
        // Content-only first pass: the article load is retried up to three times.
        val freshArticles = try {
            flow { emit(articleRepository.loadArticlesForTopic(topicKey)) }.retry(3)
        } catch (e: Throwable) {
            null
        }?.first() ?: emptyList()

        // Publish the articles before any adverts are loaded
        withContext(mainContext) { dispatch(TopicMessage.Articles(freshArticles)) }
        val contentOnlyItems = buildForFlavor(
            freshArticles,
            flavorConfig,
            deviceConfig,
            isSubscriptionActive = subscribed,
            false,
            false,
            null,
            flavorConfig.advertConfig,
        )
        // Persist content-only teasers (fire-and-forget)
        launch { savedStateDelegate.saveTeasers(contentOnlyItems) }
        // Teasers are dispatched whether or not they have been saved yet.
        withContext(mainContext) { dispatch(TopicMessage.TopicUpdate(topic = topic, teasers = contentOnlyItems)) }

        // Subscribers get the content-only items and no advert pass.
        if (subscribed) {
            withContext(mainContext) { dispatch(TopicMessage.Empty(contentOnlyItems)) }
            return
        } else if (!configRepository.isUpdateEnabled()) {
            withContext(mainContext) {
                dispatch(TopicMessage.AdvertsInjection(
                    items             = withAdverts(contentOnlyItems, resolveTopicAdsId(topic)),
                    savedRecentTopics = emptyList(),
                ))
            }
            return
        }

        // Wait for a previous advert job to finish before starting a new one
        updateJob?.takeIf { isActive }?.join()

        // Second pass: fetch adverts in the background
        updateJob = scope.launch(mainContext) {
            // The advert request asks for exactly as many adverts as the content-only build left
            // placeholder slots.
            val requiredAdSlotCount = contentOnlyItems.count { it is HomeFeedItem.AdvertPlaceholderItem }
            val adsId = resolveTopicAdsId(topic)
            // Use cached adverts from the current state if there are any; otherwise load them
            val currentState = stateProvider()
            // An empty cached list counts as no cache, so adverts are loaded again rather than
            // filling no slots.
            val cached = currentState.cachedAdverts?.takeIf { it.isNotEmpty() }
            val adverts = cached ?: loadAdvertsFor(
                topicsId = adsId,
                requiredAdSlotCount,
            )
            // Adverts are placed into the content-only list built above, not into a newer state.
            val mixed = interleaveAdvertsFor(contentOnlyItems, adverts)
            withContext(mainContext) { dispatch(TopicMessage.AdvertsInjection(items = mixed, savedRecentTopics = adverts)) }
        }
    }

    private fun removeSavedArticleContinuation() {
        // The removal snackbar always reports the article as not added.
        emitEffect(TopicEffect.ShowSavedArticleSnackbar(isAdded = false))
    }
}
