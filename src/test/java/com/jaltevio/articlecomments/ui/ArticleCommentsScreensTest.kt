/*
 * Runs MainActivity under Robolectric with the comments service's hosts pointed at StandInServer,
 * and drives the comments screens as a reader would. tap and type find Compose semantics nodes
 * across every window and invoke their actions. until pumps the main looper in bounded steps until
 * a condition holds. signIn registers and logs in a fresh reader so comments can be posted, and
 * postAsAnotherReader talks HTTP to the server directly as a second reader. stored reads back what
 * the service kept. mainScreen sets lastActivity, which shown() reads, so mainScreen has to run
 * first in each test.
 */
package com.jaltevio.articlecomments.ui

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import articlecomments.commentshistory.ArticleCommentsHistoryViewModel
import androidx.navigation.findNavController
import com.jaltevio.articlecomments.ui.rules.ArticleCommentsHouseRulesFragment
import com.jaltevio.articlecomments.ui.rules.HouseRulesViewModel
import com.jaltevio.auth.ui.username.UsernameViewModel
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
import java.net.HttpURLConnection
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
import org.robolectric.shadows.ShadowSystemClock
import result.Success
import standin.server.StandInServer
import start.DeviceStart

/**
 * The comments screens from the main screen's graph: an article's comments, posting and
 * replying, liking and disliking, a reply's thread, the house rules, my
 * comments, the e-mail about a blocked comment and the article page's comments button, against the stand-in comments service; and a reply in the message centre
 * opening the comments at that reply.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class, qualifiers = "w411dp-h891dp")
class ArticleCommentsScreensTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    /**
     * Cast to the generated singleton so its repositories and managers can be called directly.
     */
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun release() {
        // Destroys the services and empties the database, so no session or article survives into
        // the next test.
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    private fun mainScreen(): MainActivity {
        // The server starts first, because its base URL is what the host properties below are set
        // to.
        StandInServer.start()
        // as the start does: the comments service's hosts are the stand-in
        listOf("galveren.comments", "galveren.notifications", "galveren.api").forEach { System.setProperty(it, StandInServer.baseUrl()) }
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        DeviceStart.validateNetwork(app)
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        // Remembers the activity for shown().
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { lastActivity = it }
    }

    /** Registers, verifies and signs in as the e-mail sign-in does; waits for the comments-service login. */
    private fun signIn() = runBlocking {
        // nanoTime makes the address, and the username below, new on every call, so repeated
        // registrations cannot clash.
        val email = "screens${System.nanoTime()}@example.org"
        component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1"),
            "username" to FieldValue("username", "Reader ${System.nanoTime()}")), SsoEventOrigin.NotSet)
        // Reads the server's mailbox for that address; the last mail holds the verification token.
        val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
        component.authApi().verifyToken(mails.last().asJsonObject["token"].asString)
        val session = component.authManager() as LoginAccessor
        // Logs in with the same password; get() then !! fails the test if the login result is an
        // error.
        val login = LoginActivityAccessor(AuthenticationAPI(), component.authErrorMapper(), "mirror").login(LoginParams(email, "Secret-pass1", false)).get()!!
        session.saveTokens(login.accessToken, login.refreshToken)
        // Saves the tokens, then passes the result of the token login to the sign-in handling with
        // the Comments origin.
        session.handleSignInResult(session.loginWithToken(login.accessToken.value), SsoEventOrigin.Comments, MarketingPreferenceSelection.NotApplicable)
    }.also { until("the comments-service login") { component.galverenUserRepository().loginStateFlow.value.user != null } }

    /**
     * The cast fails the test if the access check does not succeed.
     */
    private fun article(id: String) = runBlocking { (component.articleAccessor().checkArticleAccess(id) as Success).value.articleUi }

    /** The article's comments as the service keeps them, oldest first. */
    private fun stored(id: String) = runBlocking {
        // A fresh repository for the article loads the conversation first and then reads its
        // comments oldest first; the cast fails the test on an error.
        component.articleCommentsRepositoryFactory().create(article(id)).run {
            loadConversation()
            (getComments(sortedBy = CommentSortOrder.Oldest) as Success).value.comments
        }
    }

    /** Runs the main looper until [done] holds (background loads from the stand-in take their time). */
    private fun until(what: String, done: () -> Boolean) {
        // The deadline is in wall-clock time; the check below fails with the texts on screen,
        // which shows where the wait stalled.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; shown: ${texts()}" }
            // the next 50 ms, in a bounded number of tasks: an endless animation (a focused field's cursor)
            // posts frame after frame, each moving the clock on, and idling the looper would never end
            val looper = shadowOf(Looper.getMainLooper())
            // Each round covers the next 50 ms of the shadow clock.
            val stop = SystemClock.uptimeMillis() + 50
            // Runs at most 100 tasks, each one either queued now or due by [stop]; a scheduled
            // time of 0 lies outside 1..stop and is skipped.
            repeat(100) { if (!looper.isIdle || looper.nextScheduledTaskTime.toMillis() in 1..stop) looper.runOneTask() }
            // If the tasks did not reach [stop], the clock is moved there, so delayed work comes
            // due in later rounds.
            if (SystemClock.uptimeMillis() < stop) ShadowSystemClock.advanceBy(Duration.ofMillis(stop - SystemClock.uptimeMillis()))
            // as Compose's test rule does: what was recomposed is measured and placed (Robolectric runs no draw)
            WindowManagerGlobal.getInstance().windowViews.flatMap(::composeRoots).forEach(RootForTest::measureAndLayoutForTest)
            // Gives background threads (network, database) time between rounds.
            Thread.sleep(10)
        }
    }

    /**
     * Null until mainScreen runs; shown() fails with !! before then.
     */
    private var lastActivity: MainActivity? = null

    /**
     * Every Compose root under [v], [v] included, found by a recursive walk.
     */
    private fun composeRoots(v: View): List<RootForTest> =
        (if (v is RootForTest) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())

    /** What the screen shows to a reader: the semantics of every window's compose roots (dialogs have their own). */
    private fun nodes(): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        // Pre-order walk gathering each node and all its descendants.
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        WindowManagerGlobal.getInstance().windowViews.flatMap(::composeRoots).forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    /**
     * Every Text entry of every node, which the waits match against and the timeout messages
     * print.
     */
    private fun texts(): List<String> =
        nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the widget that shows [label] as its text or its description, as a reader's tap does. */
    private fun tap(label: String) {
        // A node matches if it is clickable and either its text equals [label] exactly or its
        // content descriptions include [label]; the first match in walk order wins.
        fun find() = nodes().firstOrNull { n ->
            SemanticsActions.OnClick in n.config && (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                label in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())
        }
        until("\"$label\" to tap") { find() != null }
        // Invokes the node's OnClick action directly instead of dispatching a touch.
        find()!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Types into the comment field of the post bar. */
    private fun type(text: String) {
        // The first node that accepts SetText is taken to be the post bar's field.
        until("the comment field") { nodes().any { SemanticsActions.SetText in it.config } }
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Another reader, with a comments-service session of their own, posts [text] on an article (under [parent]); its uuid. */
    private fun postAsAnotherReader(articleId: String, text: String, parent: String? = null, action: String = ""): String {
        // Sends [cookie]; a non-null [body] makes the request a POST. An empty answer is read as
        // "{}", so it parses to an empty object.
        fun call(path: String, body: String?, cookie: String = "") = (URL(StandInServer.baseUrl() + path).openConnection() as HttpURLConnection).run {
            setRequestProperty("Cookie", cookie)
            if (body != null) { requestMethod = "POST"; doOutput = true; outputStream.use { it.write(body.toByteArray()) } }
            JsonParser.parseString(inputStream.reader().readText().ifEmpty { "{}" }).asJsonObject
        }
        // Logs the other reader in to get a session of their own.
        val session = call("/v2/mirror-section/users/login/loginradius", """{"token":"another reader"}""")["session"].asString
        // Looks up the article's container uuid from the conversation query.
        val container = call("/v4/livecomments/mirror-section?limit=0&container_id=mirror-prod-$articleId", null)["content_container_uuid"].asString
        // With an [action], the request goes to [parent]'s action path with an empty body, and the
        // whole answer is returned as JSON text.
        if (action.isNotEmpty()) return call("/v4/livecomments/mirror-section/$container/comments/$parent/$action", "", "session=$session").toString()
        // Posts under [parent] if given (e.g. .../comments/p1), otherwise at .../comments; returns
        // the new comment's uuid.
        return call("/v4/livecomments/mirror-section/$container/comments" + parent?.let { "/$it" }.orEmpty(), """{"content":"$text"}""",
            "session=$session")["content_uuid"].asString
    }

    /**
     * The fragment the nav host currently shows; each !! fails the test if any step is missing.
     */
    private fun shown() = lastActivity!!.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.primaryNavigationFragment!!

    /** Opens an article's comments as a teaser's comments button does; the screen's state once its article is loaded. */
    private fun openComments(activity: MainActivity, articleId: String): ArticleCommentsSharedViewModel {
        (activity as FlowHandler).onFlow(AppFlow.CommentsFlow(articleId))
        // the destination changes at once, the fragment once its transaction has run
        until("the comments screen") { shown() is ArticleCommentsFragment }
        // The shared view model is scoped to the shown fragment. Reading its
        // articleCommentsRepository throws until the screen sets it, and runCatching turns that
        // into the wait condition below.
        val screen = ViewModelProvider(shown())[ArticleCommentsSharedViewModel::class.java]
        // the screen makes its comments repository once its article is loaded
        until("the article") { runCatching { screen.articleCommentsRepository }.isSuccess }
        return screen
    }

    @Test
    fun anArticlesCommentsOpenWithTheServersComments() {
        val activity = mainScreen()
        signIn()
        // The comment is posted through the repository before the screen opens, so it has to come
        // from the server's answer.
        runBlocking { component.articleCommentsRepositoryFactory().create(article("103")).postComment("The orchard looks fine") }

        val screen = openComments(activity, "103")
        assertEquals("103", screen.articleCommentsRepository.article.articleId)
        until("the comment on screen") { "The orchard looks fine" in texts() }
    }

    @Test
    fun aCommentAndAReplyArePostedAndShownAnEmptyOneIsNot() {
        val activity = mainScreen()
        signIn()
        postAsAnotherReader("106", "Broadband at last")
        openComments(activity, "106")
        until("the other reader's comment") { "Broadband at last" in texts() }

        // Send with an empty field should post nothing; the stored list below confirms it.
        tap("Send comment") // nothing typed yet
        // Reply on the other reader's comment opens the reply bar for that comment.
        tap("Reply")
        until("the reply bar") { "Reply to" in texts() }
        type("Not before time")
        tap("Send comment")
        until("the reply on screen") { "Not before time" in texts() }
        type("Fibre next")
        tap("Send comment")
        until("the comment on screen") { "Fibre next" in texts() }

        val comments = stored("106")
        // Three comments, oldest first: the empty send added none.
        assertEquals(listOf("Broadband at last", "Not before time", "Fibre next"), comments.map { it.message })
        // The reply sits under the other reader's comment.
        assertEquals(comments[0].contentUuid, comments[1].parentUuid)
    }

    /** The reader's comment shows the display name they gave, as the comments service takes it from the sign-in profile. */
    @Test
    fun aPostedCommentShowsTheDisplayNameTheReaderGave() {
        val activity = mainScreen()
        signIn()
        val name = "Orchard Fan ${System.nanoTime()}"
        // Submits the display name as the username screen's view model does.
        UsernameViewModel(component.authManager(), component.authApi()).submit(name)
        until("the comments-service user renamed") { component.galverenUserRepository().loginStateFlow.value.user?.name == name }
        openComments(activity, "110")
        // Waits for the loaded, empty conversation before typing.
        until("the empty conversation") { "NO COMMENTS YET" in texts() }

        type("Two loaves a head")
        tap("Send comment")
        until("the comment under the display name") { "Two loaves a head" in texts() && name in texts() }
    }

    /** A reply three levels down shows its reply count; a tap opens its thread, that reply and its replies. */
    @Test
    fun aThirdLevelRepliesCountOpensItsThread() {
        val activity = mainScreen()
        signIn()
        val comments = component.articleCommentsRepositoryFactory().create(article("105"))
        runBlocking {
            // The fold posts a top-level comment, then each text as a reply to the one before,
            // which gives a chain four deep.
            listOf("At every station", "Not at mine", "Yours gets a stop in May").fold(
                (comments.postComment("Where do the trains stop") as Success).value.contentUuid
            ) { parent, text -> (comments.postReplay(text, parent) as Success).value.contentUuid }
        }
        openComments(activity, "105")

        // Each "1 reply" tap expands one more level: the first shows "At every station", the
        // second "Not at mine".
        for (next in listOf("At every station", "Not at mine")) {
            tap("1 reply")
            until("the reply \"$next\"") { next in texts() }
        }
        // The third tap should open the thread: the earlier reply leaves the screen, while "Not at
        // mine" and its reply show.
        tap("1 reply")
        until("the thread") { "Yours gets a stop in May" in texts() && "At every station" !in texts() }
        assertTrue("Not at mine" in texts())
    }

    /** The article page's comments button opens that article's comments. */
    @Test
    fun theArticlePagesCommentsButtonOpensItsComments() {
        val activity = mainScreen()
        (activity as FlowHandler).onFlow(AppFlow.ArticlesPagerFlow(listOf("101"), teaserPosition = 0, referrer = "saved article"))
        // Waits until the action bar's comments button is attached, as the page loads in the
        // background.
        until("the page's comments button") { activity.findViewById<View>(R.id.btnActionBarComments)?.isAttachedToWindow == true }
        activity.findViewById<View>(R.id.btnActionBarComments)!!.performClick()
        until("the comments screen") { shown() is ArticleCommentsFragment }
        // The comments fragment is opened for that page's article.
        assertEquals("101", shown().requireArguments().getString("articleId"))
    }

    /** The reader's comment another reader reported comes back blocked; "Find out why" mails the community team. */
    @Test
    fun aBlockedCommentsFindOutWhyMailsTheCommunityTeam() {
        val activity = mainScreen()
        signIn()
        // The reader's own comment, posted through the repository.
        val mine = runBlocking { (component.articleCommentsRepositoryFactory().create(article("108")).postComment("Hot take") as Success).value.contentUuid }
        // The other reader flags it; with an action, the text argument is not sent.
        postAsAnotherReader("108", "", parent = mine, action = "flag")
        openComments(activity, "108")

        tap("Find out why")
        // The tap starts a chooser, and the mail intent it wraps is in EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("community@example.org"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The mail goes to the community address and quotes the blocked comment's text.
        assertTrue("Hot take" in mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())
    }

    @Test
    fun aCommentIsLikedAndDisliked() {
        val activity = mainScreen()
        signIn()
        postAsAnotherReader("107", "What a header")
        openComments(activity, "107")

        tap("Like")
        // Each wait re-reads the service's record, so it ends only once the action has been
        // stored.
        until("the like") { CommentUserAction.LIKE in stored("107").single().currentUserActions }
        tap("Dislike")
        until("the dislike") { CommentUserAction.DISLIKE in stored("107").single().currentUserActions }
        // The dislike is added alongside the like rather than replacing it.
        assertEquals(setOf(CommentUserAction.LIKE, CommentUserAction.DISLIKE), stored("107").single().currentUserActions)
    }

    /** A reply to the reader's comment, fetched as the start fetches it, is tapped in the message centre. */
    @Test
    fun aReplyInTheMessageCentreOpensTheArticlesCommentsAtIt() {
        val activity = mainScreen()
        signIn()
        val mine = runBlocking { (component.articleCommentsRepositoryFactory().create(article("104")).postComment("Mine") as Success).value.contentUuid }
        val reply = postAsAnotherReader("104", "Fair point", parent = mine)
        // Fetches the comment notifications as the start does; the reply is expected to be the
        // only one.
        val fetched = runBlocking { component.userNotificationsRepository().getCommentNotifications() }
        assertEquals(listOf("Fair point"), (fetched as Success).value.map { it.content })

        // The bell opens the message centre, where the reply's text is the tap target.
        activity.findViewById<View>(R.id.viewBell)!!.performClick()
        tap("Fair point")
        until("the comments screen") { shown() is ArticleCommentsFragment }
        val screen = ViewModelProvider(shown())[ArticleCommentsSharedViewModel::class.java]
        // The screen opens at the reply, whose uuid is the one the post returned.
        assertEquals(reply, screen.contentUuid)
        until("the article") { runCatching { screen.articleCommentsRepository }.isSuccess }
        assertEquals("104", screen.articleCommentsRepository.article.articleId)
        until("the reply on screen") { "Fair point" in texts() }
    }

    @Test
    fun myCommentsListWhatIPosted() {
        val activity = mainScreen()
        signIn()
        runBlocking { component.articleCommentsRepositoryFactory().create(article("109")).postComment("Forty series, wow") }

        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.myAccountFlow
        // A short idle lets the tab's navigation run before shown() is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // what My Account's "My comments" row sends
        ViewModelProvider(shown())[MyAccountViewModel::class.java].onIntent(SettingsIntent.OpenMyComments)
        // Navigation to My comments is started by the view model, so the destination is waited
        // for.
        until("my comments") { activity.findNavController(R.id.frMainNavHost).currentDestination!!.id == R.id.myCommentsFragment }
        val history = ViewModelProvider(shown())[ArticleCommentsHistoryViewModel::class.java]
        // The history is read only once its state says loaded.
        until("my comment") { history.uiState.value.isLoaded }
        assertEquals(listOf("Forty series, wow"), history.uiState.value.comments.map { it.message })
    }

    @Test
    fun houseRulesShowTheConfiguredPage() {
        val activity = mainScreen()

        val navController = activity.findNavController(R.id.frMainNavHost)
        // Opens the house rules directly through the nav controller.
        navController.navigate(R.id.actionToHouseRules)
        // the transaction runs now: the screen's spinner animates as long as the page loads, so the looper is not idled
        val host = activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!
        host.childFragmentManager.executePendingTransactions()

        assertEquals(R.id.houseRulesFragment, navController.currentDestination!!.id)
        val rules = host.childFragmentManager.primaryNavigationFragment as ArticleCommentsHouseRulesFragment
        val state = ViewModelProvider(rules)[HouseRulesViewModel::class.java].state.value
        // The view model's state holds the house-rules page URL under the server's base URL.
        assertEquals("${StandInServer.baseUrl()}/web/house-rules", state.url)
        // Read right after the transaction, the page is still loading.
        assertTrue(state.isLoading)
    }
}
