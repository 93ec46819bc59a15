package com.jaltevio.articlecomments.ui

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModelProvider
import app.comment.UiComment
import app.commentstate.CommentAction
import articlecomments.commentshistory.ArticleCommentsHistoryViewModel
import androidx.navigation.findNavController
import com.jaltevio.articlecomments.ui.rules.ArticleCommentsHouseRulesFragment
import com.jaltevio.articlecomments.ui.rules.HouseRulesViewModel
import androidx.test.core.app.ApplicationProvider
import app.comment.model.CommentSortOrder
import app.comment.model.CommentUserAction
import app.init.AppComponentFactory
import app.login.LoginActivityAccessor
import app.login.LoginAccessor
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.navigation2.NavigationIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel
import com.jaltevio.myaccount.ui.myaccount.SettingsIntent
import auth.FieldValue
import com.github.michaelbull.result.get
import com.google.gson.JsonParser
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.solrodor.news.R
import com.solrodor.news.initializer.SubscriptionInitializer
import java.net.URL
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
import result.Success
import standin.server.StandInServer
import start.DeviceStart

/**
 * The comments screens from the main screen's graph: an article's comments (job 1), posting and
 * replying (job 2), liking, disliking and reporting (job 3), the house rules (job 5) and my
 * comments (job 6), against the stand-in comments service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class, qualifiers = "w411dp-h891dp")
class ArticleCommentsScreensTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun release() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    private fun mainScreen(): MainActivity {
        StandInServer.start()
        // as the start does: the comments service's hosts are the stand-in
        listOf("galveren.comments", "galveren.notifications", "galveren.api").forEach { System.setProperty(it, StandInServer.baseUrl()) }
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        DeviceStart.validateNetwork(app)
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { lastActivity = it }
    }

    /** Registers, verifies and signs in as the e-mail sign-in does; waits for the comments-service login. */
    private fun signIn() = runBlocking {
        val email = "screens${System.nanoTime()}@example.org"
        component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1"),
            "username" to FieldValue("username", "Reader ${System.nanoTime()}")), SsoEventOrigin.NotSet)
        val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
        component.authApi().verifyToken(mails.last().asJsonObject["token"].asString)
        val session = component.authManager() as LoginAccessor
        val login = LoginActivityAccessor(AuthenticationAPI(), component.authErrorMapper(), "mirror").login(LoginParams(email, "Secret-pass1", false)).get()!!
        session.saveTokens(login.accessToken, login.refreshToken)
        session.handleSignInResult(session.loginWithToken(login.accessToken.value), SsoEventOrigin.Comments, MarketingPreferenceSelection.NotApplicable)
    }.also { until("the comments-service login") { component.galverenUserRepository().loginStateFlow.value.user != null } }

    private fun article(id: String) = runBlocking { (component.articleAccessor().checkArticleAccess(id) as Success).value.articleUi }

    /** The article's comments as the service keeps them, oldest first. */
    private fun stored(id: String) = runBlocking {
        component.articleCommentsRepositoryFactory().create(article(id)).run {
            loadConversation()
            (getComments(sortedBy = CommentSortOrder.Oldest) as Success).value.comments
        }
    }

    /** Runs the main looper until [done] holds (background loads from the stand-in take their time). */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; shown: ${lastActivity?.let(::texts)}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // as Compose's test rule does: what was recomposed is measured and placed (Robolectric runs no draw)
            lastActivity?.let { composeRoots(it.window.decorView).forEach(RootForTest::measureAndLayoutForTest) }
            Thread.sleep(10)
        }
    }

    private var lastActivity: MainActivity? = null

    private fun composeRoots(v: View): List<RootForTest> =
        (if (v is RootForTest) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(activity: MainActivity): List<String> {
        val out = ArrayList<String>()
        fun walk(n: SemanticsNode) { out += n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }; n.children.forEach(::walk) }
        composeRoots(activity.window.decorView).forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    private fun shown() = lastActivity!!.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.primaryNavigationFragment!!

    /** Opens an article's comments as a teaser's comments button does; the screen's state once its article is loaded. */
    private fun openComments(activity: MainActivity, articleId: String): ArticleCommentsSharedViewModel {
        (activity as FlowHandler).onFlow(AppFlow.CommentsFlow(articleId))
        // the destination changes at once, the fragment once its transaction has run
        until("the comments screen") { shown() is ArticleCommentsFragment }
        val screen = ViewModelProvider(shown())[ArticleCommentsSharedViewModel::class.java]
        // the screen makes its comments repository once its article is loaded
        until("the article") { runCatching { screen.articleCommentsRepository }.isSuccess }
        return screen
    }

    /** Carries out the reader's actions on the screen's comments as its conversation list does (the list's comments are [thread]). */
    private fun presenter(screen: ArticleCommentsSharedViewModel, thread: SnapshotStateList<UiComment>) =
        component.articleCommentsPresenterFactory().create(screen.articleCommentsRepository, screen.uiEventHandle, thread)

    @Test
    fun anArticlesCommentsOpenWithTheServersComments() {
        val activity = mainScreen()
        signIn()
        runBlocking { component.articleCommentsRepositoryFactory().create(article("103")).postComment("The orchard looks fine") }

        val screen = openComments(activity, "103")
        assertEquals("103", screen.articleCommentsRepository.article.articleId)
        val shownComments = runBlocking { screen.articleCommentsRepository.run { loadConversation(); (getComments() as Success).value.comments } }
        assertEquals(listOf("The orchard looks fine"), shownComments.map { it.message })
    }

    @Test
    fun aCommentAndAReplyArePostedAndShownAnEmptyOneIsNot() {
        val activity = mainScreen()
        signIn()
        val thread = mutableStateListOf<UiComment>()
        val presenter = presenter(openComments(activity, "106"), thread)

        presenter.submitComment("  ")
        presenter.submitComment("Broadband at last")
        until("the posted comment") { thread.size == 1 }
        presenter.submitReply("Not before time", thread[0])
        until("the reply") { thread[0].replies.size == 1 }

        val comments = stored("106")
        assertEquals(listOf("Broadband at last", "Not before time"), comments.map { it.message })
        assertEquals(comments[0].contentUuid, comments[1].parentUuid)
    }

    @Test
    fun aCommentIsLikedDislikedAndReported() {
        val activity = mainScreen()
        signIn()
        val thread = mutableStateListOf<UiComment>()
        val presenter = presenter(openComments(activity, "107"), thread)
        presenter.submitComment("What a header")
        until("the comment") { thread.size == 1 }

        presenter.handle(CommentAction.Like(thread[0]))
        until("the like") { CommentUserAction.LIKE in thread[0].commentModel.userActions }
        presenter.handle(CommentAction.Dislike(thread[0]))
        until("the dislike") { CommentUserAction.DISLIKE in thread[0].commentModel.userActions }
        presenter.handle(CommentAction.ReportRequestAccepted(thread[0]))
        until("the report") { CommentUserAction.FLAG in thread[0].commentModel.userActions }
        assertEquals(setOf(CommentUserAction.LIKE, CommentUserAction.DISLIKE, CommentUserAction.FLAG), stored("107").single().currentUserActions)
    }

    @Test
    fun myCommentsListWhatIPosted() {
        val activity = mainScreen()
        signIn()
        runBlocking { component.articleCommentsRepositoryFactory().create(article("109")).postComment("Forty series, wow") }

        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.myAccountFlow
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // what My Account's "My comments" row sends
        ViewModelProvider(shown())[MyAccountViewModel::class.java].onIntent(SettingsIntent.OpenMyComments)
        until("my comments") { activity.findNavController(R.id.frMainNavHost).currentDestination!!.id == R.id.myCommentsFragment }
        val history = ViewModelProvider(shown())[ArticleCommentsHistoryViewModel::class.java]
        until("my comment") { history.uiState.value.isLoaded }
        assertEquals(listOf("Forty series, wow"), history.uiState.value.comments.map { it.message })
    }

    @Test
    fun houseRulesShowTheConfiguredPage() {
        val activity = mainScreen()

        val navController = activity.findNavController(R.id.frMainNavHost)
        navController.navigate(R.id.actionToHouseRules)
        // the transaction runs now: the screen's spinner animates as long as the page loads, so the looper is not idled
        val host = activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!
        host.childFragmentManager.executePendingTransactions()

        assertEquals(R.id.houseRulesFragment, navController.currentDestination!!.id)
        val rules = host.childFragmentManager.primaryNavigationFragment as ArticleCommentsHouseRulesFragment
        val state = ViewModelProvider(rules)[HouseRulesViewModel::class.java].state.value
        assertEquals("${StandInServer.baseUrl()}/web/house-rules", state.url)
        assertTrue(state.isLoading)
    }
}
