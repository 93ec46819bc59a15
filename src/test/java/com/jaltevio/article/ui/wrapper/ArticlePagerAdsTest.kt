/*
 * Builds article pagers through ArticlePagerFactory and checks where the ad pages fall for free
 * readers and subscribers. The ad frequency comes from the synced user session. One
 * ArticleSwipeCounter is shared between pagers, so swipes counted in one pager move the first ad
 * of the next pager.
 */
package com.jaltevio.article.ui.wrapper

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import com.jaltevio.domain.model.ArticleUi
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** One ad page every N articles (N from the served config) for free readers, counted across pagers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticlePagerAdsTest {
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()
    private val articles = (0..6).map { ArticleUi(articleId = "a$it") }

    /**
     * Deletes every stored object so the next test starts with an empty database.
     */
    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    /**
     * Lists each page as "ad" or as its article id, e.g. [ad, a0, a1, ...]; the !! fails the test
     * if a non-ad page has no article.
     */
    private fun pages(pager: ArticlePager) =
        (0 until pager.size()).map { if (pager.isAd(it)) "ad" else pager.getArticle(it)!!.articleId }

    @Test
    fun freeReaderGetsAnAdEveryThirdSwipeAndSubscriberNone() = runBlocking {
        StandInServer.start()
        component.userSession().syncSubscriptions()
        // The session's versionCode is passed as the frequency; the expected pages below put an ad
        // before each run of three articles.
        val frequency = component.userSession().versionCode
        val counter = component.articleSwipeCounter()
        val factory = ArticlePagerFactory(counter)

        val first = factory.create(articles, 0, frequency, isOnline = true, isSubscribed = false)
        assertEquals(listOf("ad", "a0", "a1", "a2", "ad", "a3", "a4", "a5", "ad", "a6"), pages(first))
        // The leading ad takes page 0, so start index 0 maps to pager position 1.
        assertEquals(1, first.getPagerPosition())

        // Three swipes in that pager: the next pager owes its ad right after the first article.
        repeat(3) { counter.increment() }
        val next = factory.create(articles, 0, frequency, isOnline = true, isSubscribed = false)
        assertEquals(listOf("a0", "ad", "a1", "a2", "a3", "ad", "a4", "a5", "a6"), pages(next))

        // With isSubscribed the pages are the seven articles alone, so start index 2 stays at
        // position 2.
        val subscriber = factory.create(articles, 2, frequency, isOnline = true, isSubscribed = true)
        assertEquals(articles.map { it.articleId }, pages(subscriber))
        assertEquals(2, subscriber.getPagerPosition())
    }
}
