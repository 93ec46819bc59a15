/*
 * Exercises saved articles, My News tabs and reading history through a component built after the
 * test server starts. The config is synced before each test and the realm is wiped after it.
 * Sign-in is only a UserInfo written to UserSessionStore. Articles are stored by going through the
 * article accessor, the same way the app fetches them. The stores and view models do their work
 * off the main thread and post back to it, so the tests repeatedly idle the Robolectric main
 * looper, sleeping between passes. The settled and waitFor helpers poll this way until a state is
 * reached or their pass limit runs out.
 */
package app.init

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.article.ui.HomeFeedItem
import app.engagement.ArticleEngagement
import app.menu.MenuItem2
import app.menu.findSelected
import app.settings2.UserSessionStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.ixtetro.ui.ArticleReadingHistoryState
import com.jaltevio.ixtetro.ui.ArticlesReadHistoryViewModel
import com.jaltevio.mynews.ui.root.MyNewsViewModel
import com.jaltevio.mynews.ui.root.RootAction
import com.jaltevio.savedarticles.ui.SavedArticlesStore
import com.jaltevio.savedarticles.ui.SavedArticlesStore.SavedArticlesIntent
import com.jaltevio.savedarticles.ui.SavedArticlesStore.SavedArticlesLabel
import com.jaltevio.savedarticles.ui.SavedArticlesStore.SavedArticlesState
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** Saved articles and reading history, as the application component joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SavedArticlesComponentTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The server is started before the component is built, so the component's clients reach it.
     */
    private val component = StandInServer.start().let {
        AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()
    }

    /**
     * Signing in here only stores a UserInfo for "u1" with an email account type. No network call
     * is made.
     */
    private fun signIn() = runBlocking {
        UserSessionStore(context).setUserInfo(UserInfo("u1", "reader@example.org", "", "Reader", setOf(AccountType.EMAIL), true))
    }

    @Before
    fun syncConfig() {
        // Some of the code under test reads the synced config, so each test starts with the config
        // stored.
        runBlocking { component.userSession().syncSubscriptions() }
    }

    @After
    fun close() {
        component.realm().writeBlocking { deleteAll() }
    }

    /** The article as the app gets it: fetched from the news API and stored. */
    private fun storeArticle(id: String) = runBlocking { component.articleAccessor().checkArticleAccess(id) }

    /** Runs the main looper until the store leaves Loading (its loads hop to the IO dispatcher and back). */
    private fun SavedArticlesStore.settled(): SavedArticlesState {
        // Makes up to 2000 passes, about 20 seconds with the 10 ms sleeps. If the store is still
        // Loading after that, the caller's check sees Loading and fails.
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (state != SavedArticlesState.Loading) return state
            Thread.sleep(10)
        }
        return state
    }

    /**
     * Casts to Content2 and each item to ArticleItem, so any other state or item kind throws and
     * fails the test.
     */
    private fun SavedArticlesState.ids() =
        (this as SavedArticlesState.Content2).savedArticles.map { (it as HomeFeedItem.ArticleItem).articleUi.articleId }

    @Test
    fun signedOutShowsTheSignInPrompt() {
        // No UserInfo is stored, so the store settles on Unauthenticated instead of loading any
        // content.
        assertEquals(SavedArticlesState.Unauthenticated, component.savedArticlesStoreProvider().createStore().settled())
    }

    /** An article the signed-in user saves is listed, and tapping it opens the pager on it. */
    @Test
    fun savedArticleIsListedAndOpens() {
        signIn()
        storeArticle("101")
        storeArticle("103")
        // Saved as 103 then 101. The list below shows them in that same order.
        runBlocking { component.savedArticlesRepository().addSavedArticles(listOf("103", "101")) }
        val store = component.savedArticlesStoreProvider().createStore()
        val labels = mutableListOf<SavedArticlesLabel>()
        // Labels are collected on Main.immediate, so each one is recorded as soon as the looper
        // delivers it.
        store.labels.onEach { labels += it }.launchIn(CoroutineScope(Dispatchers.Main.immediate))

        assertEquals(listOf("103", "101"), store.settled().ids())
        // Index 1 is "101". The label carries that index and the whole id list, so the pager can
        // open on it and page through the rest.
        store.accept(SavedArticlesIntent.ArticleClicked(1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SavedArticlesLabel.OpenArticle(1, listOf("103", "101")), labels.last())
    }

    /** Removing takes the article off the list (the screen then offers Undo); Undo saves it again. */
    @Test
    fun removeThenUndoRestoresTheArticle() {
        signIn()
        storeArticle("101")
        storeArticle("103")
        runBlocking { component.savedArticlesRepository().addSavedArticles(listOf("101", "103")) }
        val store = component.savedArticlesStoreProvider().createStore()
        store.settled()

        // The articles were saved as 101, 103, so index 0 removes "101" and leaves ["103"].
        store.accept(SavedArticlesIntent.RemoveSavedArticleIntent(0))
        // The Content2 check comes first, so a passing Loading state does not throw from ids()
        // while the removal is still in flight.
        waitFor { (store.state as? SavedArticlesState.Content2)?.let { store.state.ids() == listOf("103") } == true }
        store.accept(SavedArticlesIntent.UndoRemoveSavedArticleIntent)
        // The comparison is on sets because the test does not pin where the restored article goes
        // back in the list.
        waitFor { (store.state as? SavedArticlesState.Content2)?.let { store.state.ids().toSet() == setOf("101", "103") } == true }
    }

    /** My News stays on Saved articles when an article is saved: only a change of the followed topics rebuilds its chips. */
    @Test
    fun savingAnArticleKeepsMyNewsOnTheSavedTab() {
        signIn()
        storeArticle("101")
        // The view model is built by hand from component parts. The 50 idle passes let its first
        // loads settle before a tab is chosen.
        val model = MyNewsViewModel(component.topicProgressStore(), component.authManager())
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        model.handleIntent(RootAction.SelectTab(MenuItem2.SavedArticles()))
        // The article is saved after the tab is selected. The check is that this save alone does
        // not move the selection.
        runBlocking { component.savedArticlesRepository().addSavedArticles(listOf("101")) }
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(MenuItem2.SavedArticles(isSelected = true), model.uiState.value.tabs.findSelected())
    }

    /**
     * Polls up to 3000 times, about 30 seconds. The closing assertTrue reports "condition not
     * reached" when the limit runs out.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("condition not reached", condition())
    }

    /** The reading history groups read articles under Today, Yesterday and the day's date, newest first. */
    @Test
    fun historyIsGroupedByDay() {
        // Dates are relative to now: now, one day back and six days back. They are saved out of
        // order to show that the grouping follows the dates, not the save order.
        val now = Clock.System.now()
        val history = component.engagementRepository()
        runBlocking {
            history.saveEngagement(ArticleEngagement("a-3", "Old news", updatedAt = now - 6.days))
            history.saveEngagement(ArticleEngagement("a-1", "Harbour storm", updatedAt = now))
            history.saveEngagement(ArticleEngagement("a-2", "Bridge reopens", updatedAt = now - 1.days))
        }
        val viewModel = ArticlesReadHistoryViewModel(history, component.articleAccessor(),
            component.articleNavigationListener(), Dispatchers.Unconfined)
        var groups: Map<String, List<ArticleReadingHistoryState.ArticleItem>>? = null
        // Only a non-loading state is recorded, so groups stays null until the history has loaded.
        viewModel.uiState.onEach { if (!it.isLoading) groups = it.articlesMap }.launchIn(CoroutineScope(Dispatchers.Main.immediate))

        waitFor { groups != null }
        // Only the first two keys are checked, because the third key is a date that depends on the
        // day the test runs.
        assertEquals(listOf("Today", "Yesterday"), groups!!.keys.take(2))
        // Newest first, one article per day: a-1 today, a-2 yesterday and a-3 six days back.
        assertEquals(listOf(listOf("a-1"), listOf("a-2"), listOf("a-3")), groups!!.values.map { day -> day.map { it.articleId } })
    }

    /** An article in the history opens from the device; one that can't be had gives a failure, which the screen ignores. */
    @Test
    fun historyArticleOpensFromTheDevice() = runBlocking {
        storeArticle("101")
        val viewModel = ArticlesReadHistoryViewModel(component.engagementRepository(), component.articleAccessor(),
            component.articleNavigationListener(), Dispatchers.Unconfined)

        // getArticle gives a flow of Result. The first emission for a stored article holds that
        // article.
        assertEquals("101", viewModel.getArticle("101").first().getOrThrow().articleId)
        // "999999" was never stored, so the first emission is a failure and not an exception.
        assertTrue(viewModel.getArticle("999999").first().isFailure)
    }
}
