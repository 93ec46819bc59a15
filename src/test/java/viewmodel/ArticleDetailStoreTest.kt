/*
 * Drives the article detail view model under Robolectric through the app's generated Hilt
 * singleton component and checks what it renders and emits, with StandInServer answering network
 * calls. Each test loads an article through the component's article accessor, builds the view
 * model with `open` the way Hilt's view-model factory would, and binds it to a recording `Page`.
 * `settle` then pumps the main looper until the expected state or effect has arrived. `Page` keeps
 * rendered states and side effects in arrival order and feeds test-sent events back into the view
 * model. Two tests also bind real row holders to inflated views, and teardown empties the realm so
 * stored articles do not carry over between tests.
 */
package viewmodel

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.article.detail.ArticleContentCache
import app.events.AppEvent
import app.events.EventBus
import app.res.R
import app.ui.binding.PaywallLockedContentTypeBinding
import article.holder.LockedContentHolder
import com.jaltevio.article.fragment.adapter.content.LockedContent
import app.init.AppComponentFactory
import article.holder.LeadMediaHolder
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.resume
import com.arkivanov.mvikotlin.core.rx.Observer
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.article.fragment.leadmedia.LeadMediaContainer
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.external.ExternalLinkActivity
import com.solrodor.news.initializer.SubscriptionInitializer
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mvi.MviView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import relay.EventRelays
import standin.server.StandInServer

/** The article page on the application component's view model, executor and the stand-in news API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class ArticleDetailStoreTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl
    /**
     * Each opened view model is kept here under its article id. `clear()` clears every stored view
     * model, and the consent-collector test depends on that.
     */
    private val viewModels = ViewModelStore()
    /**
     * A single lifecycle is shared by every view model opened in a test: `open` resumes it and
     * `close` destroys it.
     */
    private val lifecycle = LifecycleRegistry()

    @Before
    fun configure() {
        // `runBlocking` makes setup wait until the subscription sync has finished before the
        // permission grant and the initializer run.
        StandInServer.start()
        runBlocking { component.userSession().syncSubscriptions() }
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SubscriptionInitializer().create(app)
    }

    @After
    fun close() {
        // The lifecycle passed to `bind` is destroyed first and the view models are cleared next.
        // The realm is then wiped so the next test loads its articles from empty storage.
        lifecycle.destroy()
        viewModels.clear()
        component.realm().writeBlocking { deleteAll() }
    }

    /** The page as the fragment is to its view model: it renders states, takes effects and sends its events. */
    private class Page : MviView<ArticleEvent, ArticleContract.State, ArticleContract.Effect> {
        /**
         * Both lists only grow, in arrival order. Tests read `last()` for the current state and
         * search `effects` with `any` or `in`, because other effects may come before the one
         * expected.
         */
        val states = mutableListOf<ArticleContract.State>()
        val effects = mutableListOf<ArticleContract.Effect>()
        /**
         * `subscribe` hands the view model's observer to this relay, and `send` pushes onto the
         * same relay. Any holder bound with `events` therefore reaches the view model too.
         */
        val events = EventRelays.create<ArticleEvent>()
        override fun render(model: ArticleContract.State) { states += model }
        override fun handleSideEffect(sideEffect: ArticleContract.Effect) { effects += sideEffect }
        override fun subscribe(emitter: Observer<ArticleEvent>) = events.subscribe(emitter)
        fun send(event: ArticleEvent) = events.onNext(event)
    }

    /** The page's view model the way HiltViewModelFactory makes it, with the page's arguments, bound to [page]. */
    private fun open(article: ArticleUi, page: Page) {
        // Builds the Hilt chain by hand: retained component, then an activity component for a bare
        // activity, then a view-model component whose SavedStateHandle carries the article under
        // "articleUi". `buildActivity(...).get()` creates the activity without driving its
        // lifecycle.
        val retained = component.retainedComponentBuilder().savedStateHandleHolder(SavedStateHandleHolder(null)).build()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val activityComponent = (retained as ActivityComponentManager.ActivityComponentBuilderEntryPoint)
            .activityComponentBuilder().activity(activity).build()
        val factories = (activityComponent as HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint)
            .getViewModelComponentBuilder().savedStateHandle(SavedStateHandle(mapOf("articleUi" to article)))
            .viewModelLifecycle(RetainedLifecycleImpl()).build()
        // The `!!` fails the test at once if the factory map has no entry for
        // `ArticleDetailViewModel`.
        val viewModel = (factories as HiltViewModelFactory.ViewModelFactoriesEntryPoint)
            .getHiltViewModelMap()[ArticleDetailViewModel::class.java]!!.get() as ArticleDetailViewModel
        // Keying by article id means that opening the same id twice replaces, and clears, the
        // earlier view model.
        viewModels.put(article.articleId, viewModel)
        // The shared lifecycle is moved to resumed before `bind`; on a later `open` in the same
        // test it is already resumed.
        viewModel.bind(page, lifecycle.apply { resume() })
    }

    /** The article's lead media header as the adapter's lead row, bound to [page]'s events. */
    private fun leadMediaHeader(article: ArticleUi, lead: ImageContent, page: Page): LeadMediaContainer {
        // A Hilt view: it is injected through the view component of the activity it is shown in.
        val intent = ExternalLinkActivity.createIntent(StandInServer.baseUrl() + "/terms", app)
        // `setup()` drives the activity through create, start and resume, so the header can be
        // injected from a live activity.
        val activity = Robolectric.buildActivity(ExternalLinkActivity::class.java, intent).setup().get()
        // The theme wrapper lets the header's styled attributes resolve against `Theme_App`.
        val header = LeadMediaContainer(ContextThemeWrapper(activity, R.style.Theme_App))
        // Binding with `page.events` sends the header's clicks into the relay the view model
        // listens to. That is how the tap test can see `OpenImage` among the page's effects.
        LeadMediaHolder(header, component).bindAll(page.events, ArticleContentCache.Impl(), article, LeadContent(lead))
        return header
    }

    /** Runs the main looper until [done] holds (the content load hops to the IO dispatcher). */
    private fun settle(done: () -> Boolean) {
        // Runs up to 3000 rounds of idling the looper and sleeping 10 ms, about 30 s plus idle
        // time. The sleep gives background dispatchers time to finish, since idling the main
        // looper does not run them. If `done` never holds, the method returns quietly and the
        // caller's assertion reports the failure.
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun anOpenedArticleShowsItsBlocks() {
        // Access is checked before loading in every test, and the `!!` fails the test if
        // `loadArticle` returns null.
        val article = runBlocking {
            component.articleAccessor().checkArticleAccess("102")
            component.articleAccessor().loadArticle("102")!!
        }
        val page = Page()
        open(article, page)
        // Earlier states may have a null `contentList`, so the test waits for one that has
        // content.
        settle { page.states.lastOrNull()?.contentList != null }

        val state = page.states.last()
        assertEquals(listOf(ImageContent::class, ParagraphContent::class, ParagraphContent::class),
            state.contentList!!.take(3).map { it::class })
        assertFalse(state.isArticleLocked)

        // Sending `Resume` should produce the activity notification carrying the same `articleUi`
        // as the rendered state.
        page.send(ArticleEvent.Resume(displayBlurredBackground = false, referrer = null, isWelveRixArticle = false))
        settle { page.effects.any { it is ArticleContract.Effect.OnArticleSelectedNotifyActivity } }
        assertEquals(ArticleContract.Effect.OnArticleSelectedNotifyActivity(state.articleUi),
            page.effects.first { it is ArticleContract.Effect.OnArticleSelectedNotifyActivity })
    }

    /** Leaving the page (its view model cleared) stops its analytics' consent collector, which would keep it in memory. */
    @Test
    fun clearingThePageStopsItsAnalyticsConsentCollector() {
        val article = runBlocking { component.articleAccessor().checkArticleAccess("102"); component.articleAccessor().loadArticle("102")!! }
        // Reflection reads the manager's private `consentedState` flow, because its
        // `subscriptionCount` counts live collectors.
        val consent = component.consentManager().let { manager ->
            manager.javaClass.getDeclaredField("consentedState").apply { isAccessible = true }.get(manager) as MutableStateFlow<*>
        }
        val page = Page()
        open(article, page)
        settle { page.states.lastOrNull()?.contentList != null }
        // Other collectors may already exist, so the test checks for a drop of exactly one rather
        // than zero. For example, if `opened` is 3, the count should settle at 2.
        val opened = consent.subscriptionCount.value

        viewModels.clear()
        settle { consent.subscriptionCount.value < opened }
        assertEquals(opened - 1, consent.subscriptionCount.value)
    }

    /** An article opened before its content is on the device shows it once the content job reports it done. */
    @Test
    fun anArticleWaitingForItsContentShowsItWhenTheContentJobIsDone() {
        val page = Page()
        // Only the id is set and nothing is stored yet, so the first rendered state has no content
        // list.
        open(ArticleUi(articleId = "102"), page)
        settle { page.states.isNotEmpty() }
        assertEquals(null, page.states.last().contentList)

        runBlocking { component.articleAccessor().checkArticleAccess("102"); component.articleAccessor().loadArticle("102")!! }
        // The emit runs in a coroutine on the main dispatcher, so it happens only once `settle`
        // idles the main looper. The content is already stored by the line above.
        MainScope().launch { EventBus.emit(AppEvent.ContentJobProcessDoneEvent("102", isParsingError = false)) }
        settle { page.states.last().contentList != null }
        assertEquals(ImageContent::class, page.states.last().contentList?.first()?.let { it::class })
    }

    /** Saving needs a signed-in reader: a signed-out one is asked to sign in and nothing is saved. */
    @Test
    fun savingWhileSignedOutAsksForSignIn() {
        val article = runBlocking {
            component.articleAccessor().checkArticleAccess("101")
            component.articleAccessor().loadArticle("101")!!
        }
        val page = Page()
        open(article, page)
        settle { page.states.lastOrNull()?.contentList != null }

        // The expected effect is built up front and found in `effects` by equality.
        val signIn = ArticleContract.Effect.OpenLoginDialog(SsoEventOrigin.SavedArticles(Trigger.Article))
        page.send(ArticleEvent.SavedArticleClicked)
        // Nothing in this test signs in before the save tap.
        settle { signIn in page.effects }

        assertTrue(signIn in page.effects)
        // The test checks both that no `SavedArticleAdded` effect was emitted and that the state's
        // article is still unsaved.
        assertFalse(ArticleContract.Effect.SavedArticleAdded in page.effects)
        assertFalse(page.states.last().articleUi.isSaved)
    }

    /** The lead media header shows the article's tag, lead text and author, and a tap on its image opens the lead image. */
    @Test
    fun leadMediaHeaderShowsTheArticleAndATapOnItsImageOpensIt() {
        val article = runBlocking {
            component.articleAccessor().checkArticleAccess("102")
            component.articleAccessor().loadArticle("102")!!
        }
        val page = Page()
        open(article, page)
        settle { page.states.lastOrNull()?.contentList != null }
        // The lead block is the first content block, and the cast fails the test if it is not an
        // image.
        val lead = page.states.last().contentList!!.first() as ImageContent

        val header = leadMediaHeader(article, lead, page)

        assertEquals("WORLD", header.requireViewById<TextView>(R.id.btnArticleDetailTag).text.toString())
        assertEquals(article.leadText, header.requireViewById<TextView>(R.id.lblArticleLeadMediaLeadText).text.toString())
        assertEquals("Alex Morgan", header.requireViewById<TextView>(R.id.lblArticleLeadMediaAuthorName).text.toString())
        val timestamp = header.requireViewById<TextView>(R.id.lblArticleLeadMediaTimestamp)
        // The test waits on the timestamp because its text may be filled after the other fields.
        settle { timestamp.text.isNotEmpty() }
        assertTrue(timestamp.text.isNotEmpty())

        // The click travels through `page.events` to the view model, which should answer with
        // `OpenImage` for the same lead.
        header.requireViewById<View>(R.id.ivArticleLeadMediaImage).performClick()
        settle { ArticleContract.Effect.OpenImage(lead) in page.effects }
        assertTrue(ArticleContract.Effect.OpenImage(lead) in page.effects)
    }

    /** Without a tag the header shows "News", which opens nothing; without an image it shows the logo in its place. */
    @Test
    fun leadMediaHeaderWithoutTagOrImageFallsBackToNewsAndTheLogo() {
        val article = runBlocking { component.articleAccessor().checkArticleAccess("102"); component.articleAccessor().loadArticle("102")!! }
            .copy(primaryTag = null, tagsList = emptyList(), imageTemplateUrl = null, largeImageUrl = null)
        val header = leadMediaHeader(article, ImageContent(""), Page())

        val tag = header.requireViewById<TextView>(R.id.btnArticleDetailTag)
        assertEquals("NEWS", tag.text.toString())
        // A fallback tag must not be clickable, and the missing image shows the logo scaled with
        // `FIT_CENTER`.
        assertFalse(tag.isClickable)
        assertEquals(ImageView.ScaleType.FIT_CENTER, header.requireViewById<ImageView>(R.id.ivArticleLeadMediaImage).scaleType)
    }

    /** A premium article is locked for an unpaid reader; its locked row offers the subscription and, signed out, sign-in. */
    @Test
    fun aPremiumArticleIsLockedWithSubscribeAndSignInForAnUnpaidReader() {
        val article = runBlocking {
            component.articleAccessor().checkArticleAccess("110")
            component.articleAccessor().loadArticle("110")!!
        }
        val page = Page()
        open(article, page)
        settle { page.states.lastOrNull()?.contentList != null }
        val state = page.states.last()
        assertTrue(state.isArticleLocked)
        // The locked row is the last content block, after whatever preview blocks come before it.
        val locked = state.contentList!!.last() as LockedContent
        assertEquals(LockedContent.LockedContentType.PREMIUM_ARTICLE, locked.type)

        val taps = mutableListOf<String>()
        // The owner activity supplies a `lifecycleScope` for the holder and is destroyed at the
        // end of the test.
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val binding = PaywallLockedContentTypeBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_App)), null, false)
        // Both callbacks only record into `taps`, and the relay is a fresh one, so no view model
        // sees these clicks.
        LockedContentHolder(binding, component.appConfig().subscription, component.displayController(),
            component.subscriptionManager(), component.authManager(), component.userSession(), owner.get().lifecycleScope,
            component.appConfig(), onSubscribeClick = { taps += "subscribe" }, onSignInClick = { taps += "sign in" })
            .bindAll(EventRelays.create(), ArticleContentCache.Impl(), state.articleUi, locked)

        assertEquals("This is a premium article.", binding.resetInfoText.text.toString())
        assertEquals("Go premium", binding.continueButton.text.toString())
        assertEquals(View.VISIBLE, binding.alreadySubscribedLayout.visibility)
        assertEquals("Sign in", binding.signInText.text.toString())
        // The clicks happen in a fixed order, so `taps` must list subscribe before sign in.
        binding.continueButton.performClick()
        binding.signInText.performClick()
        assertEquals(listOf("subscribe", "sign in"), taps)
        owner.destroy()
    }
}
