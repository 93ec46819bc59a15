/*
 * Checks how article-page ad parts use the content cache that the test holds. It builds the app
 * component from the application context and wraps a fresh ArticleContentCache.Impl in a
 * ContentCacheHolder. AdViewController and TaboolaAdLifecycleObserver each get the component's
 * subscription manager and user session along with that holder, after StandInServer is started and
 * subscriptions are synced. After each test, every Realm object is deleted.
 */
package app.ads

import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import ads.AdContainer
import app.article.detail.ArticleContentCache
import app.article.detail.MpuAdvertContentProvider
import app.content.UserSession
import com.jaltevio.article.fragment.adapter.content.ContentLazyMpuAdvert
import com.jaltevio.domain.model.ArticleUi
import app.init.AppComponentFactory
import com.jaltevio.article.fragment.adapter.content.ContentMpuAdvert
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer
import tornevel.TaboolaWidgetProvider

/** The article page's ad views and its Taboola unit are kept in the page's content cache, as the component wires them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticleAdCachesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A new component for each test instance. Its Realm is the one close() empties after each
     * test.
     */
    private val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()
    /**
     * JUnit makes a new instance for each test, so each test gets its own empty cache.
     */
    private val holder = ContentCacheHolder(object : ArticleContentCache.CacheProvider {
        override val contentCache: ArticleContentCache = ArticleContentCache.Impl()
    })

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    /**
     * Records destroy(), so the test can see which views leaving the cache were destroyed. It
     * reports itself neither loaded nor active.
     */
    private class Ad(context: Application) : AdContainer {
        var destroyed = false
        override val view: ViewGroup = FrameLayout(context)
        override fun isLoaded() = false
        override fun isActive() = false
        override fun destroy() { destroyed = true }
        override fun pause() {}
        override fun resume() {}
    }

    @Test
    fun shownMpuViewsAreCachedPerContentAndDestroyedWhenEvicted() {
        StandInServer.start()
        // Subscriptions are synced against the running StandInServer before the session and
        // subscription manager are handed to the controller.
        runBlocking { component.userSession().syncSubscriptions() }
        val controller = AdViewController(component.subscriptionManager(), component.userSession(), holder)
        // Sixteen ads, one for each slot 0 to 15, shown in order.
        val ads = (0..15).map { Ad(context) }
        ads.forEachIndexed { slot, ad -> controller.onContentShown(ContentMpuAdvert(slot), ad) }

        assertSame(ads[15], holder.getContentCache().getContent<AdContainer>(3, ContentMpuAdvert(15)))
        // 15 views at most: the first one shown left the cache and was destroyed
        assertEquals(listOf(true) + List(15) { false }, ads.map { it.destroyed })
    }

    /** A signed-in reader's in-body MPUs after the first each take the prebid config of their own slot. */
    @Test
    fun aSignedInReadersLaterMpusTakeTheirSlotsPrebidConfig() {
        val article = ArticleUi(articleId = "102")
        // Every call returns whether the method is isLoggedIn. So isLoggedIn is true and any other
        // Boolean member is false.
        val signedIn = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserSession::class.java)) { _, m, _ ->
            m.name == "isLoggedIn"
        } as UserSession
        val mpus = MpuAdvertContentProvider(article, "/news/topic", signedIn, { component.prebidConfigs() },
            component.articleJsonStore(), component.appConfig())

        // The `!!` fails the test if slot 1 or 2 has no prebid config. Each slot n must yield the
        // id ending in "mpu-n".
        assertEquals(listOf("standin-prebid-mpu-1", "standin-prebid-mpu-2"),
            (1..2).map { (mpus.getContent(it) as ContentLazyMpuAdvert).advertData.prebidConfig!!.configId })
    }

    @Test
    fun theTaboolaUnitIsBuiltAndFetchedOnceForThePage() {
        StandInServer.start()
        runBlocking { component.userSession().syncSubscriptions() }
        val observer = TaboolaAdLifecycleObserver(component.subscriptionManager(), component.userSession(),
            TaboolaWidgetProvider(context, component.appConfig()), holder)
        // createUnsafe skips LifecycleRegistry's main-thread checks, so the states can be set
        // straight from the test thread.
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry.createUnsafe(this) }
        var created = 0
        // The callback counts how often the Taboola unit is created for this page.
        observer.start(owner.lifecycle, "https://news.example/article/101") { created++ }

        // Resumed, dropped to started, then resumed again. The second resume must not create the
        // unit again, so created stays 1.
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        assertEquals(1, created)
    }
}
