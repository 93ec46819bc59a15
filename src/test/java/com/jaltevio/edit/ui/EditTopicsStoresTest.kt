/*
 * Tests the manage-topics and add-topics stores over an in-memory TopicProgressStore, Followed,
 * and a TopicListener that logs to events. Both executors run on Dispatchers.Unconfined, and the
 * fakes never truly suspend, so each accept finishes before the next assertion reads state.
 * Managing must keep the followed order, move a topic on reorder in both store and Followed, and
 * on removal emit ShowTopicRemovedEffect plus a "removed" event. Adding must build headed groups
 * in the repository's group order, filter on "FOOT", and on a click follow the topic and emit
 * TopicAdded plus an "added" event.
 */
package com.jaltevio.edit.ui

import app.analytics3.TopicListener
import app.content.TopicProgressStore
import app.content.TopicRepository
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.domain.model.Topic
import com.jaltevio.edit.ui.add.AddTopicIntent
import com.jaltevio.edit.ui.add.AddTopicsExecutor
import com.jaltevio.edit.ui.add.AddTopicsModel
import com.jaltevio.edit.ui.add.TopicListItem
import com.jaltevio.edit.ui.add.createAddTopicsStore
import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsEffect
import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsIntent
import com.jaltevio.edit.ui.manage.ManageTopicsExecutor
import com.jaltevio.edit.ui.manage.ManageTopicsItem
import com.jaltevio.edit.ui.manage.ManageTopicsStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idling.IdlingResource

/** Edit topics — manage (reorder, remove) and add (grouped list, search, follow). */
@RunWith(RobolectricTestRunner::class)
class EditTopicsStoresTest {

    /**
     * groupName is the group key upper-cased, which produces the headers "NEWS" and "SPORT". The
     * url is empty.
     */
    private fun topic(key: String, name: String, group: String = "news") =
        Topic(key = key, name = name, type = Topic.Type.Article, groupKey = group, groupName = group.uppercase(), url = "")

    /**
     * The assertions expect "_authors_12" to be reported with isAuthorTopic = true and "football"
     * with false.
     */
    private val all = listOf(topic("uk", "UK News"), topic("football", "Football", "sport"), topic("_authors_12", "Jo Writer", "sport"))

    /** Followed topics kept in order, as the data layer keeps them. */
    private class Followed(var keys: MutableList<String>, val all: List<Topic>) : TopicProgressStore {
        // Removes the key, then reinserts it at newPosition. For example, [uk, football,
        // _authors_12] with _authors_12 at 0 becomes [_authors_12, uk, football]. A position
        // beyond the shortened list throws IndexOutOfBoundsException.
        override suspend fun saveProgress(topic: Topic, newPosition: Long) {
            keys.remove(topic.key); keys.add(newPosition.toInt(), topic.key)
        }
        // Maps each followed key to its Topic in all, in follow order. A key missing from all
        // throws NoSuchElementException.
        override suspend fun getIxdaVio(): List<Topic?> = keys.map { k -> all.first { it.key == k } }
        // Emits a single null, so anything observing followed topics gets no list.
        override fun observeTopics(): Flow<List<Topic?>?> = flowOf(null)
        override fun isTopicSaved(topicKey: String) = topicKey in keys
        // The count of followed keys, which is the index at which an add appends.
        override suspend fun getLastPosition() = keys.size.toLong()
        override suspend fun clearTopicProgress(topicKey: String) = keys.remove(topicKey)
        // Appends the key and returns the Boolean from MutableList.add, which is true for a list.
        override suspend fun hasCompletedTopic(topicKey: String) = keys.add(topicKey)
        // Returns all three topics whatever is followed.
        override suspend fun getCompletedTopics(): List<Topic?> = all
    }

    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * event log.
     */
    private val events = mutableListOf<String>()
    private val analytics = object : TopicListener {
        override fun onTopicAdded(name: String) { events += "added $name" }
        override fun onTopicRemoved(name: String) { events += "removed $name" }
        // Clearing is ignored, and no test here expects an event for it.
        override fun onTopicsCleared() {}
    }

    @Test
    fun manageTopicsReorderAndRemovePersist() {
        val followed = Followed(mutableListOf("uk", "football", "_authors_12"), all)
        val store = ManageTopicsStoreProvider(
            DefaultStoreFactory(),
            ManageTopicsExecutor(followed, analytics, Dispatchers.Unconfined, Dispatchers.Unconfined),
        ).createStore()
        val labels = mutableListOf<ManageTopicsEffect>()
        store.labels(observer(onNext = { labels += it }))
        // init() must come before the first state read, which must then be in followed order.
        store.init()
        assertEquals(listOf("uk", "football", "_authors_12"), store.state.topics.map { it.key })

        // all[2] is the author topic, moved to position 0.
        store.accept(ManageTopicsIntent.TopicReorderedIntent(all[2], 0))
        assertEquals(listOf("_authors_12", "uk", "football"), followed.keys)
        assertEquals(listOf("_authors_12", "uk", "football"), store.state.topics.map { it.key })

        // Built from name then key.
        val author = ManageTopicsItem("Jo Writer", "_authors_12")
        store.accept(ManageTopicsIntent.TopicRemovedIntent(author))
        assertEquals(listOf("uk", "football"), store.state.topics.map { it.key })
        assertEquals(listOf(ManageTopicsEffect.ShowTopicRemovedEffect(author, isAuthorTopic = true)), labels)
        assertEquals(listOf("removed Jo Writer"), events)
    }

    @Test
    fun addTopicsGroupsFiltersAndFollows() {
        val followed = Followed(mutableListOf(), all)
        // only the group order is read from the topic repository
        val topics = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TopicRepository::class.java)) { _, m, _ ->
            check(m.name == "getTopicKeys"); listOf("news", "sport")
        } as TopicRepository
        // Wraps an Espresso CountingIdlingResource, with increment and release mapped to the
        // counter's increment and decrement.
        val idling = object : IdlingResource {
            override val counter = androidx.test.espresso.idling.CountingIdlingResource("add")
            override fun release() = counter.decrement()
            override fun increment() = counter.increment()
        }
        val store = createAddTopicsStore(
            DefaultStoreFactory(),
            AddTopicsExecutor(topics, followed, analytics, idling, Dispatchers.Unconfined, Dispatchers.Unconfined),
        )
        val labels = mutableListOf<AddTopicsModel.SideEffect>()
        store.labels(observer(onNext = { labels += it }))
        store.init()
        val football = TopicListItem.TopicItem("Football", "football", "sport")
        // The expected content has a header for each group in repository order, each followed by
        // that group's topics in the order of all.
        assertEquals(
            AddTopicsModel.State.Content(listOf(
                TopicListItem.TopicHeader("NEWS", "news"), TopicListItem.TopicItem("UK News", "uk", "news"),
                TopicListItem.TopicHeader("SPORT", "sport"), football, TopicListItem.TopicItem("Jo Writer", "_authors_12", "sport"),
            )),
            store.state,
        )

        // "FOOT" must match "Football" despite the case difference, and the filtered list holds no
        // headers.
        store.accept(AddTopicIntent.FilterTopicIntent("FOOT"))
        assertEquals(AddTopicsModel.State.FilteredContent(listOf(football)), store.state)

        store.accept(AddTopicIntent.TopicClickedIntent(football))
        // The click must leave exactly "football" followed.
        assertEquals(listOf("football"), followed.keys)
        assertEquals(listOf(AddTopicsModel.SideEffect.TopicAdded(football, isAuthorTopic = false)), labels)
        assertEquals(listOf("added Football"), events)
    }
}
