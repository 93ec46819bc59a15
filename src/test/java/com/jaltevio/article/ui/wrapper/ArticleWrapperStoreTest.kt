/*
 * Builds the article wrapper's store on the application component's executor and checks what it
 * does against StandInServer. A single id is fetched and shown alone. A list of stored ids becomes
 * a pager at the tapped position. An unknown id emits loading and error effects. Tapped links
 * become internal or external link effects. Each test waits through settled, which runs the main
 * looper and reads the store's state.
 */
package com.jaltevio.article.ui.wrapper

import android.Manifest
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.article.links.BaseLinkMovementMethod
import app.init.AppComponentFactory
import app.util.ArticleUrl
import com.jaltevio.main.ui.external.ComponentTestApp
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.DisplayMode
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import ozone.config.BidState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The article wrapper's store on the application component's executor and the stand-in news API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class ArticleWrapperStoreTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    /**
     * Cast to the generated singleton so the test can reach the executor, the realm and the other
     * accessors.
     */
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    /** The news API comes from the served config; the pager asks billing whether the reader subscribes. */
    @Before
    fun configure() {
        // The server starts before the session sync, which calls it.
        StandInServer.start()
        runBlocking { component.userSession().syncSubscriptions() }
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SubscriptionInitializer().create(app)
    }

    @After
    fun close() {
        // Empties the database so articles stored by one test are not found by the next.
        component.realm().writeBlocking { deleteAll() }
    }

    /** Runs the main looper until [done] holds (the loads hop to the IO dispatcher and the server). */
    private fun ArticleWrapperContract.settled(done: (ArticleWrapperContract.State) -> Boolean): ArticleWrapperContract.State {
        // Allows 30 s of wall time; each round idles the looper, then sleeps so background loads
        // can finish.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(state)) return state
            Thread.sleep(10)
        }
        // On timeout the last state is returned, so the test's assertions report the failure
        // instead of this helper.
        return state
    }

    /**
     * Either [ids] gives a pager list or [id] a single article. The topic fields are empty and no
     * ArticleUi is passed, so the article comes from the store's own load.
     */
    private fun store(ids: List<String>?, id: String?, position: Int = 0) =
        ArticleWrapperStoreProvider(DefaultStoreFactory(), component.articleWrapperExecutor()).createStore(
            articlesIds = ids, articleId = id, referrer = "deeplink", articleUi = null,
            topicKey = "", topicName = "", initialPosition = position,
        )

    @Test
    fun anArticleIdNotYetStoredIsFetchedAndShownAlone() {
        // A single id with no list should end in SINGLE mode once the fetched article is in the
        // state.
        val state = store(ids = null, id = "102").settled { it.articleUi != null }
        assertEquals(DisplayMode.SINGLE, state.displayMode)
        assertEquals("Harbour city reopens its old lighthouse after ten-year restoration", state.articleUi?.title)
    }

    @Test
    fun aListOfIdsBecomesThePagerAtTheTappedArticle() {
        // The list's articles are stored, as a teaser list's are.
        runBlocking { listOf("101", "102", "103").forEach { component.articleAccessor().checkArticleAccess(it) } }
        // Position 1 of the list is the tapped article.
        val state = store(ids = listOf("101", "102", "103"), id = null, position = 1).settled { !it.isLoading }
        assertEquals(DisplayMode.PAGER, state.displayMode)
        assertFalse(state.articlesLoadingFailed)
        assertEquals(listOf("101", "102", "103"), state.articles!!.map { it.articleId })
        // Whatever pages come before it, the handle's pager position should resolve to article
        // 102.
        assertEquals("102", state.handle!!.getArticle(state.handle!!.getPagerPosition())!!.articleId)
    }

    /** The error path: an id the news API does not know ends the loading and asks for a retry (network error). */
    @Test
    fun anArticleTheServerDoesNotKnowEndsInTheRetryDialog() {
        val store = store(ids = null, id = "999")
        val effects = mutableListOf<ArticleWrapperContract.ArticleEffect>()
        // Labels are subscribed before the looper runs, so the first loading effect is caught.
        store.labels(observer(onNext = { effects += it }))
        // Waits for the last effect of the failed load rather than for a state change.
        store.settled { ArticleWrapperContract.ArticleEffect.HideArticleLoading in effects }

        assertEquals(
            listOf(
                ArticleWrapperContract.ArticleEffect.ShowArticleLoading,
                ArticleWrapperContract.ArticleEffect.ShowError(BidState.Finished.Success),
                ArticleWrapperContract.ArticleEffect.HideArticleLoading,
            ),
            effects,
        )
        // The failed load leaves no article in the state.
        assertEquals(null, store.state.articleUi)
    }

    /** Links tapped in an article's text: one to an article of the app's domains opens that article, another host's goes out. */
    @Test
    fun inArticleLinksOpenTheLinkedArticleOrGoOut() {
        val store = store(ids = null, id = "102")
        // Waits for the article first and subscribes after, so the effects of that first load are
        // not in the list.
        store.settled { it.articleUi != null }
        val effects = mutableListOf<ArticleWrapperContract.ArticleEffect>()
        store.labels(observer(onNext = { effects += it }))
        val own = "https://www.news.publisher.example/news/113/seaside-pier-wins-heritage-funding"
        val other = "https://festival.example.org/programme"

        // The own link's host is among the app's domains, so the test expects an OpenInternalLink
        // for article 113, whose id the URL path carries.
        BaseLinkMovementMethod.openLink(component.domainChecker(), ArticleUrl(own), own, "article")
        store.settled { effects.any { it is ArticleWrapperContract.ArticleEffect.OpenInternalLink } }
        // A host outside the app's domains should end in OpenExternalLink carrying the URL
        // unchanged.
        BaseLinkMovementMethod.openLink(component.domainChecker(), ArticleUrl(other), other, "article")
        store.settled { effects.any { it is ArticleWrapperContract.ArticleEffect.OpenExternalLink } }

        assertEquals("113", effects.filterIsInstance<ArticleWrapperContract.ArticleEffect.OpenInternalLink>().single().articleUi.articleId)
        assertEquals(listOf(ArticleWrapperContract.ArticleEffect.OpenExternalLink(other)), effects.filterIsInstance<ArticleWrapperContract.ArticleEffect.OpenExternalLink>())
    }
}
