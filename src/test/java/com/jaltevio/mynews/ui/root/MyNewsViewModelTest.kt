/*
 * Unit tests of MyNewsViewModel's tab chips and Edit routing. JDK dynamic proxies implement
 * TopicProgressStore and AuthManager, answer only the calls the view model makes, and fail on any
 * other method. The test sets the followed list through a MutableStateFlow and reads the resulting
 * uiState and the uiEvents collected from the moment events() is called.
 */
package com.jaltevio.mynews.ui.root

import app.content.TopicProgressStore
import app.menu.MenuItem2
import auth3.AuthManager
import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** My News root — chips are Latest news, Saved articles and each followed topic; Edit asks a logged-out user to sign in. */
@RunWith(RobolectricTestRunner::class)
class MyNewsViewModelTest {

    /**
     * Emitting a new list here changes the topic chips; the view model gets this flow from
     * observeTopics.
     */
    private val followed = MutableStateFlow<List<Topic?>?>(emptyList())

    /**
     * Every call returns the followed flow, and check throws IllegalStateException for any method
     * other than observeTopics, so a new dependency call fails the test.
     */
    private val topics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TopicProgressStore::class.java)) { _, m, _ ->
        check(m.name == "observeTopics"); followed
    } as TopicProgressStore

    /**
     * Any method other than the three answered raises an error naming it, so the test shows which
     * call was unexpected.
     */
    private fun auth(loggedIn: Boolean) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthManager::class.java)) { _, m, _ ->
        when (m.name) {
            "isLoggedIn" -> loggedIn
            "isSsoEnabled" -> true
            "observeEvents" -> emptyFlow<Any>()
            else -> error(m.name)
        }
    } as AuthManager

    /**
     * Dispatchers.Main.immediate starts the collector at once on the test's main thread, so events
     * sent by later handleIntent calls are already in the list when the asserts run.
     */
    private fun MyNewsViewModel.events(): MutableList<MyNewsUiEvent> {
        val list = mutableListOf<MyNewsUiEvent>()
        CoroutineScope(Dispatchers.Main.immediate).launch { uiEvents.collect { list += it } }
        return list
    }

    @Test
    fun chipsFollowTopicsAndSelectionMoves() {
        val model = MyNewsViewModel(topics, auth(loggedIn = true))
        // The tabs are read at once, with no looper idling, so the new list must reach uiState
        // synchronously on emission.
        followed.value = listOf(Topic(key = "football", name = "Football", type = Topic.Type.Article, url = ""))
        assertEquals(
            listOf(MenuItem2.LatestNews(isSelected = true), MenuItem2.SavedArticles(), MenuItem2.Topic("football", "Football")),
            model.uiState.value.tabs,
        )
        val events = model.events()
        // Selecting the topic chip moves isSelected from Latest news to the topic and also sends a
        // TabSelected event.
        model.handleIntent(RootAction.SelectTab(MenuItem2.Topic("football", "Football")))
        assertEquals(
            listOf(MenuItem2.LatestNews(isSelected = false), MenuItem2.SavedArticles(), MenuItem2.Topic("football", "Football", isSelected = true)),
            model.uiState.value.tabs,
        )
        model.handleIntent(RootAction.OpenEdit)
        assertEquals(listOf(MyNewsUiEvent.TabSelected(MenuItem2.Topic("football", "Football")), MyNewsUiEvent.OpenEdit), events)
    }

    @Test
    fun editWhenLoggedOutOpensLoginFirst() {
        val model = MyNewsViewModel(topics, auth(loggedIn = false))
        val events = model.events()
        model.handleIntent(RootAction.OpenEdit)
        // Signed out, OpenEdit sends only OpenLoginDialog and never OpenEdit.
        assertEquals(listOf<MyNewsUiEvent>(MyNewsUiEvent.OpenLoginDialog), events)
    }
}
