/*
 * Checks that the reading-history view model turns engagement records into day groups keyed
 * "Today", "Yesterday" and a formatted date, newest group first. The test builds four engagements
 * (two now, one yesterday, one ten days back) and feeds them through a repository whose only
 * working method is observeEngagements. It then waits for the first non-loading UI state and
 * compares the group keys and their members. Dispatchers.Main is swapped for an unconfined test
 * dispatcher inside the test and restored after it.
 */
package com.jaltevio.ixtetro.ui

import app.analytics3.ArticleNavigationListener
import app.content.ArticleRepository
import app.content.EngagementRepository
import app.engagement.ArticleEngagement
import dates.DateFormats
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.minus
import kotlinx.datetime.toInstant
import kotlinx.datetime.todayIn
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The reading history groups read articles under Today, Yesterday and the date, newest first. */
@RunWith(RobolectricTestRunner::class)
class ArticlesReadHistoryViewModelTest {

    /**
     * Builds a dynamic proxy of interface T whose every method returns null, for dependencies the
     * test does not exercise; T must be an interface, since Proxy can only implement interfaces.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    // Dispatchers.Main is one for the JVM: left unconfined, the later tests' stores got their messages off the main thread.
    @After
    fun resetMainDispatcher() = Dispatchers.resetMain()

    @Test
    fun groupsReadArticlesByDay() = runBlocking {
        // The view model's main-thread work runs at once on the calling thread, so its state is
        // ready when the flow is read.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val zone = TimeZone.currentSystemDefault()
        val today = Clock.System.todayIn(zone)
        // Noon of the day that many days back, in the system zone; noon keeps the instant well
        // inside that calendar day, e.g. daysAgo(1) is yesterday at 12:00 local time.
        fun daysAgo(days: Int) = today.minus(days, DateTimeUnit.DAY).atTime(12, 0).toInstant(zone)
        val engagements = listOf(
            ArticleEngagement("a1", "First", updatedAt = Clock.System.now()),
            ArticleEngagement("a2", "Second", updatedAt = Clock.System.now()),
            ArticleEngagement("a3", "Third", updatedAt = daysAgo(1)),
            ArticleEngagement("a4", "Fourth", updatedAt = daysAgo(10)),
        )
        // Delegation sends every member except observeEngagements to the null-answering proxy.
        val engagementRepository = object : EngagementRepository by unused() {
            // A single emission of the fixed list is all the view model receives.
            override fun observeEngagements() = flowOf(engagements)
        }
        val viewModel = ArticlesReadHistoryViewModel(
            engagementRepository, unused<ArticleRepository>(), unused<ArticleNavigationListener>(), Dispatchers.Unconfined,
        )

        // Skips the initial loading state and takes the first state that carries the grouped map.
        val groups = viewModel.uiState.first { !it.isLoading }.articlesMap

        // Days older than yesterday are keyed by DateFormats' text for the date, so the expected
        // key is built the same way.
        val older = DateFormats.formatDate(today.minus(10, DateTimeUnit.DAY))
        // Key order is checked as well as content: newest day first.
        assertEquals(listOf("Today", "Yesterday", older), groups.keys.toList())
        // Both records stamped now land in Today, and are expected in the order they were given.
        assertEquals(listOf("a1", "a2"), groups.getValue("Today").map { it.articleId })
        assertEquals("Third", groups.getValue("Yesterday").single().articleHeadline)
    }
}
