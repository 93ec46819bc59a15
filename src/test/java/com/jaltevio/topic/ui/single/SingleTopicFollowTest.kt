/*
 * Builds SingleTopicExecutor from hand-made fakes: dynamic proxies that answer by method name, and
 * an in-memory TopicProgressStore whose set records follows. The store from
 * SingleTopicStoreFactory receives the same follow-or-unfollow intent four times. Between calls
 * the sign-in and verification answers are flipped, and the test checks the emitted labels, the
 * set and the state's isFollowedTopic. Both dispatchers are Unconfined, so the executor's work
 * runs on the calling thread and the asserts can follow each accept.
 */
package com.jaltevio.topic.ui.single

import app.analytics3.TopicFollowTracker
import app.content.TopicProgressStore
import app.content.TopicRepository
import app.content.UserSession
import auth3.AuthManager
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.topic.ui.single.SingleTopicStore.Intent2
import com.jaltevio.topic.ui.single.SingleTopicStore.Label
import com.jaltevio.topic.ui.single.SingleTopicStore.Label.TopicFollowActionResult.FollowAction
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Following a topic needs a signed-in reader with a verified address; then follow and unfollow persist. */
@RunWith(RobolectricTestRunner::class)
class SingleTopicFollowTest {

    /**
     * Makes a JDK dynamic proxy for interface T that answers every call, whatever its arguments,
     * with answer(method name). reified lets T::class.java be read, and noinline lets the lambda
     * be kept by the handler. A returned value that does not fit the method's return type fails
     * with ClassCastException at the call.
     */
    private inline fun <reified T> answering(noinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    /**
     * Keys of the topics the fake store counts as followed.
     */
    private val saved = mutableSetOf<String>()
    private val followed = object : TopicProgressStore {
        override suspend fun saveProgress(topic: Topic, newPosition: Long) {}
        override suspend fun getIxdaVio(): List<Topic?> = emptyList()
        override fun observeTopics(): Flow<List<Topic?>?> = flowOf(null)
        override fun isTopicSaved(topicKey: String) = topicKey in saved
        override suspend fun getLastPosition() = saved.size.toLong()
        override suspend fun clearTopicProgress(topicKey: String) = saved.remove(topicKey)
        // Only hasCompletedTopic adds a key and only clearTopicProgress removes one, so the set
        // after each intent shows which of the two the executor called.
        override suspend fun hasCompletedTopic(topicKey: String) = saved.add(topicKey)
        override suspend fun getCompletedTopics(): List<Topic?> = emptyList()
    }

    @Test
    fun followNeedsSignInAndVerifiedAddress() {
        var loggedIn = false
        var verified = false
        // isLoggedIn and isSsoEnabled read the two local flags at each call, so flipping them
        // between intents changes the answers. Any other name fails through error(it) with that
        // method's name.
        val auth = answering<AuthManager> {
            when (it) {
                "isLoggedIn" -> loggedIn
                "isSsoEnabled" -> verified
                "getProviderName" -> "reader@example.com"
                "getUserInfoFlow" -> MutableStateFlow(UserInfo.emptyInfo())
                else -> error(it)
            }
        }
        val uk = Topic(key = "uk", name = "UK News", type = Topic.Type.Article, groupKey = "news", groupName = "NEWS", url = "")
        // getTopic always returns uk; every other call gets Unit.
        val topics = answering<TopicRepository> { if (it == "getTopic") uk else Unit }
        val executor = SingleTopicExecutor(
            answering<UserSession> { Unit }, topics, auth, followed, answering<TopicFollowTracker> { Unit },
            Dispatchers.Unconfined, Dispatchers.Unconfined,
        )
        val store = SingleTopicStoreFactory(DefaultStoreFactory(), executor).createStore("uk")
        val labels = mutableListOf<Label>()
        // Collects every emitted label in order.
        store.labels(observer(onNext = { labels += it }))
        assertEquals(uk, store.state.topic)

        // The first call is made signed out and the second signed in but unverified, giving the
        // two dialog labels in that order.
        store.accept(Intent2.RequestFollowOrUnfollowTopic)
        loggedIn = true
        store.accept(Intent2.RequestFollowOrUnfollowTopic)
        assertEquals(listOf(Label.ShowLoginDialog, Label.ShowUnVerifyDialog("reader@example.com")), labels)
        assertTrue(saved.isEmpty())

        verified = true
        // Both checks now pass, so the topic is followed and "uk" enters the set.
        store.accept(Intent2.RequestFollowOrUnfollowTopic)
        assertEquals(setOf("uk"), saved)
        assertTrue(store.state.isFollowedTopic)
        // With the topic followed, the same intent unfollows it.
        store.accept(Intent2.RequestFollowOrUnfollowTopic)
        assertEquals(
            listOf(Label.TopicFollowActionResult(FollowAction.Follow, true), Label.TopicFollowActionResult(FollowAction.Unfollow, true)),
            labels.drop(2),
        )
        assertEquals(false, store.state.isFollowedTopic)
    }
}
