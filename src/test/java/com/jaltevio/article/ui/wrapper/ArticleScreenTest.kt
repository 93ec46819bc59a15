package com.jaltevio.article.ui.wrapper

import android.Manifest
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ad.ui.AdFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.settings2.UserSessionStore
import com.github.michaelbull.result.get
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.main.R
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.news.initializer.SubscriptionInitializer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import standin.server.StandInServer
import start.DeviceStart

/** The article screen as MainActivity reaches it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class ArticleScreenTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun close() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    /** A list's teaser tap (saved articles, a topic page) lands on the article screen with the list and the tapped position. */
    @Test
    fun aTeaserTapOpensTheArticleScreenWithTheListAndPosition() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (activity as FlowHandler).onFlow(AppFlow.ArticlesPagerFlow(listOf("101", "102"), teaserPosition = 1, referrer = "saved article"))
        shadowOf(Looper.getMainLooper()).idle()

        val entry = activity.findNavController(R.id.frMainNavHost).currentBackStackEntry!!
        assertEquals(R.id.articleFragment, entry.destination.id)
        assertEquals(listOf("101", "102"), entry.arguments!!.getStringArray("articlesIds")!!.toList())
        assertEquals(1, entry.arguments!!.getInt("teaserPosition"))
    }

    /** A home teaser's tap opens its article's page: its lead text shows and its list holds the body's paragraph rows. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aTappedTeaserOpensItsArticlesPage() {
        val activity = openHomeTeaser("Rail timetable overhaul")
        val root = activity.window.decorView
        settleUntil(root) { currentPage(activity)?.let { page -> texts(page).any { "Rail timetable overhaul brings later trains" in it } && bodyRows(page) > 0 } == true }
        val page = currentPage(activity)!!
        assertTrue(texts(page).any { "Rail timetable overhaul brings later trains" in it })
        assertTrue(bodyRows(page) > 0)
    }

    /** Starts MainActivity as the app does and taps the Home teaser showing [text]. */
    private fun openHomeTeaser(text: String): MainActivity {
        StandInServer.start()
        DeviceStart.bindMediaSession(app)
        DeviceStart.validateNetwork(app)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        component.activityLifecycleCallbacks() // as the app's injection does
        SubscriptionInitializer().create(app)
        runBlocking { component.userSession().syncSubscriptions() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        settleUntil(root) { teaser(root, text) != null }
        teaser(root, text)!!.performClick()
        return activity
    }

    /** Save on a signed-in reader's article page lists the article among the saved ones; back leaves the page for Home. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun savingOnThePageListsTheArticleAndBackReturnsHome() {
        runBlocking { UserSessionStore(app).setUserInfo(UserInfo("u1", "reader@example.org", "", "Reader", setOf(AccountType.EMAIL), true)) }
        StandInServer.start()
        DeviceStart.bindMediaSession(app)
        DeviceStart.validateNetwork(app)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        component.activityLifecycleCallbacks()
        SubscriptionInitializer().create(app)
        runBlocking { component.userSession().syncSubscriptions() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        settleUntil(root) { teaser(root, "Rail timetable overhaul") != null }
        teaser(root, "Rail timetable overhaul")!!.performClick()
        settleUntil(root) { currentPage(activity)?.findViewById<View>(R.id.btnActionBarSave) != null }

        currentPage(activity)!!.findViewById<View>(R.id.btnActionBarSave)!!.performClick()
        val saved = { runBlocking { component.savedArticlesRepository().fetchArticles() }.get().orEmpty().map { it.articleId } }
        settleUntil(root) { "101" in saved() }
        assertEquals(listOf("101"), saved())
        activity.onBackPressedDispatcher.onBackPressed()
        settleUntil(root) { currentPage(activity) == null }
        assertEquals(R.id.homeFeedFlow, activity.findNavController(R.id.frMainNavHost).currentDestination!!.id)
    }

    /** Starts MainActivity and opens the article pager on the stored articles [ids] at [position], as a saved list's tap does. */
    private fun openPager(ids: List<String>, position: Int): MainActivity {
        StandInServer.start()
        runBlocking {
            component.userSession().syncSubscriptions()
            ids.forEach { component.articleAccessor().checkArticleAccess(it) }
        }
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        DeviceStart.validateNetwork(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (activity as FlowHandler).onFlow(AppFlow.ArticlesPagerFlow(ids, teaserPosition = position, referrer = "saved article"))
        return activity
    }

    /** The teaser (its clickable view) showing [text]. */
    private fun teaser(v: View, text: String): View? {
        val shown = (v as? TextView)?.takeIf { text in v.text }
            ?: return (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { teaser(g.getChildAt(it), text) } }
        var clickable: View? = shown
        while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
        return clickable
    }

    /** The article page the pager shows (the resumed one). */
    private fun currentPage(activity: MainActivity): View? =
        activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost)?.childFragmentManager?.fragments
            ?.filterIsInstance<ArticleWrapperFragment>()?.firstOrNull()?.childFragmentManager?.fragments
            ?.firstOrNull { it is viewmodel.ArticleDetailFragment && it.isResumed }?.view

    /** How many paragraph rows (view type 2) the page's list holds. */
    private fun bodyRows(page: View): Int {
        val adapter = page.findViewById<RecyclerView>(R.id.rvArticleDetail)?.adapter ?: return 0
        return (0 until adapter.itemCount).count { adapter.getItemViewType(it) == 2 }
    }

    private fun settleUntil(root: View, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            composeRoots(root).forEach { it.measureAndLayoutForTest() }
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun composeRoots(v: View): List<RootForTest> =
        (if (v is RootForTest) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())

    /** The shown texts, views' and Compose nodes' alike. */
    private fun texts(v: View): List<String> {
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { nodes += n; n.children.forEach(::walk) }
        composeRoots(v).forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return viewTexts(v) + nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    }

    private fun viewTexts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { viewTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
    /** Runs the main looper (on a clock kept with real time) until [find] gives a value, up to 30 s. */
    private fun <T> settle(find: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            find()?.let { return it }
            Thread.sleep(10)
        }
        return find()!!
    }

    /** A free reader's article pager holds the full-page ad page; swiped onto, no ad fills and its spinner ends. */
    @Test
    fun swipingOntoTheAdPageEndsItsSpinnerWhenNoAdFills() {
        val activity = openPager(listOf("101", "102", "103", "104"), position = 2)

        val pager = settle { activity.findViewById<ViewPager2>(com.jaltevio.article.R.id.vpArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        val pages = (pager.adapter as ArticleWrapperPagerAdapter).handle
        val adPosition = (0 until pages.size()).first { pages.isAd(it) }
        pager.currentItem = adPosition

        // The pager's page fragments are tagged "f" + position.
        val wrapper = allFragments(activity.supportFragmentManager.fragments).filterIsInstance<ArticleWrapperFragment>().single()
        val page = settle { (wrapper.childFragmentManager.findFragmentByTag("f$adPosition") as? AdFragment)?.takeIf { it.view != null } }
        val spinner = page.requireView().findViewById<View>(com.solrodor.news.R.id.pbLoadingAd)!!
        settle { spinner.takeIf { it.visibility == View.GONE } }
        assertTrue(page.requireView().findViewById<View>(com.solrodor.news.R.id.rlContent)!!.visibility == View.VISIBLE)
    }

    /** An article's lead image opens the single-photo viewer with its caption; its close button goes back to the article. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anArticlesImageOpensTheSinglePhotoViewer() {
        val activity = openHomeTeaser("Rail timetable overhaul")
        settleUntil(activity.window.decorView) { currentPage(activity)?.findViewById<View>(R.id.ivArticleLeadMediaImage)?.isShown == true }
        currentPage(activity)!!.findViewById<View>(R.id.ivArticleLeadMediaImage)!!.performClick()
        val nav = activity.findNavController(R.id.frMainNavHost)
        val caption = settle { activity.findViewById<TextView>(R.id.tvPhotoDescription)?.takeIf { nav.currentDestination?.id == R.id.gallerySinglePhoto } }
        assertEquals("Picture: staff photographer", caption.text.toString())
        activity.findViewById<View>(R.id.ivClose)!!.performClick()
        settle { nav.currentDestination?.id?.takeIf { it == R.id.articleFragment } }
    }

    /** Article 129's gallery block opens the gallery's list (each photo's caption and credit); a photo opens the pager at it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anArticlesGalleryListsItsPhotosAndAPhotoOpensThePager() {
        val activity = openGallery()
        assertEquals(listOf("Regatta start", "Staff", "Band on the quay", "Staff", "Fireworks over the harbour", "Staff"), viewTexts(activity.window.decorView))
        val counter = openGalleryPhoto(activity)
        assertEquals("Photo 2 of 3", counter.text.toString())
    }

    /** Opens article 129 and its gallery block's list of photos. */
    private fun openGallery(): MainActivity {
        val activity = openPager(listOf("129"), position = 0)
        // the page's rows come in steps: wait for the gallery's row
        val rows = settle { currentPage(activity)?.findViewById<RecyclerView>(R.id.rvArticleDetail)
            ?.takeIf { r -> (0 until (r.adapter?.itemCount ?: 0)).any { r.adapter!!.getItemViewType(it) == 5 } } }
        rows.scrollToPosition((0 until rows.adapter!!.itemCount).first { rows.adapter!!.getItemViewType(it) == 5 })
        val root = activity.window.decorView
        // The cover's icon ("Open the gallery") lies over its picture, which takes the tap.
        val icon = settle { arrayListOf<View>().also { root.findViewsWithText(it, "Open the gallery", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.firstOrNull() }
        (icon.parent as View).findViewById<View>(R.id.ivCover)!!.performClick()

        val nav = activity.findNavController(R.id.frMainNavHost)
        settleUntil(root) { nav.currentDestination?.id == R.id.gallery && "Fireworks over the harbour" in viewTexts(root) }
        return activity
    }

    /** Opens the gallery's pager at its second photo and gives the pager's counter. */
    private fun openGalleryPhoto(activity: MainActivity): TextView {
        teaser(activity.window.decorView, "Band on the quay")!!.performClick()
        val nav = activity.findNavController(R.id.frMainNavHost)
        return settle { activity.findViewById<TextView>(R.id.tvFragmentDetailCounter)?.takeIf { nav.currentDestination?.id == R.id.photoDetailFragment } }
    }

    /** Back from the pager to the gallery's list: the window regaining focus then leaves the list as it is. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theWindowRegainingFocusAfterLeavingThePagerLeavesTheGalleryShown() {
        val activity = openGallery()
        openGalleryPhoto(activity)
        val nav = activity.findNavController(R.id.frMainNavHost)
        activity.onBackPressedDispatcher.onBackPressed()
        settle { nav.currentDestination?.id?.takeIf { it == R.id.gallery } }
        ReflectionHelpers.callInstanceMethod<Unit>(activity.window.decorView.viewTreeObserver, "dispatchOnWindowFocusChange",
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(R.id.gallery, nav.currentDestination?.id)
    }

    /** The author's name in an article's header (a link) opens the author's page, which lists the author's articles. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theAuthorsNameOpensTheAuthorsPageWithTheirArticles() {
        val activity = openHomeTeaser("Rail timetable overhaul")
        val author = settle { currentPage(activity)?.findViewById<TextView>(R.id.lblArticleLeadMediaAuthorName)?.takeIf { it.text is Spanned } }
        (author.text as Spanned).getSpans(0, author.text.length, ClickableSpan::class.java).single().onClick(author)
        val nav = activity.findNavController(R.id.frMainNavHost)
        val root = activity.window.decorView
        settleUntil(root) { nav.currentDestination?.id == R.id.singleTopicFlow && texts(root).any { "Mountain village votes" in it } }
        assertEquals(R.id.singleTopicFlow, nav.currentDestination?.id)
        assertTrue(texts(root).any { "Mountain village votes" in it })
    }

    private fun allFragments(list: List<Fragment>): List<Fragment> =
        list.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }
}
