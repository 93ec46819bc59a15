/*
 * Builds the whole application component against StandInServer and signs a fresh reader in by the
 * same steps the e-mail sign-in takes. It then drives the article comments repository and the
 * comments history repository against that server. Each test marks the network validated and syncs
 * subscriptions before looking up its article. Each test also waits on loginStateFlow for the
 * comments user before posting. Realm is emptied after every test, so sessions and articles
 * written by one test do not carry into the next.
 */
package app.solribex

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.comment.model.CommentSortOrder
import app.comment.model.CommentUserAction
import app.init.AppComponentFactory
import app.login.LoginActivityAccessor
import app.login.LoginAccessor
import auth.FieldValue
import com.github.michaelbull.result.get
import com.google.gson.JsonParser
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.loginradius.androidsdk.api.AuthenticationAPI
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result.Success
import standin.server.StandInServer

/** Comments as the application component joins them: the comments session after sign-in, and an article's conversation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentsComponentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val context = app
    /**
     * The server is started first so that baseUrl is known. The three host properties are set to
     * it before the component is built.
     */
    private val component = StandInServer.start().let {
        listOf("galveren.comments", "galveren.notifications", "galveren.api").forEach { System.setProperty(it, StandInServer.baseUrl()) }
        AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()
    }

    @After
    fun close() {
        // Each test gets a new component over the same application context, so everything the test
        // wrote to Realm is deleted here.
        component.realm().writeBlocking { deleteAll() }
    }

    /** Registers, verifies and signs in as the e-mail sign-in does. */
    private fun signIn() = runBlocking {
        // The nanoTime suffix gives every call a new address, so registration never meets an
        // account left by an earlier test.
        val email = "comments${System.nanoTime()}@example.org"
        // Registration submits the e-mail and password as field values with no sign-in origin set.
        // Verification and login follow with the same pair.
        component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email), "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
        // The server's mailbox endpoint returns the mails sent to this address as a JSON array.
        // The last mail holds the token from the registration just made.
        val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
        component.authApi().verifyToken(mails.last().asJsonObject["token"].asString)
        val session = component.authManager() as LoginAccessor
        // get()!! fails the test if the login result is an error. The tokens are saved first. Then
        // the access token's value is used to log in, and that result is handled with the Comments
        // origin.
        val login = LoginActivityAccessor(AuthenticationAPI(), component.authErrorMapper(), "mirror").login(LoginParams(email, "Secret-pass1", false)).get()!!
        session.saveTokens(login.accessToken, login.refreshToken)
        session.handleSignInResult(session.loginWithToken(login.accessToken.value), SsoEventOrigin.Comments, MarketingPreferenceSelection.NotApplicable)
    }

    /** A connected device's network is validated; Robolectric's default one lacks the capability (as DeviceStart does). */
    private fun validateNetwork() {
        // Each !! assumes Robolectric reports an active network that has capabilities. The
        // capability is added to that capabilities object, which is then set back on the
        // connectivity manager so that later lookups see it.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        val capabilities = connectivity.getNetworkCapabilities(network)!!
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    }

    @Test
    fun signedInReaderCommentsRepliesAndLikesAndSeesItBack() = runBlocking {
        validateNetwork()
        component.userSession().syncSubscriptions()
        // The cast throws, failing the test, if checkArticleAccess returns anything but Success
        // for "102".
        val article = (component.articleAccessor().checkArticleAccess("102") as Success).value.articleUi
        val users = component.galverenUserRepository()
        signIn()
        // once signed in, the reader is logged in to the comments service
        val me = withTimeout(30_000) { users.loginStateFlow.first { it.user != null } }.user!!

        val repository = component.articleCommentsRepositoryFactory().create(article)
        repository.loadConversation()
        // The conversation starts empty, so every count checked later comes only from this test's
        // posts.
        assertEquals(0, (repository.getComments() as Success).value.comments.size)
        val first = (repository.postComment("Good to see it lit again") as Success).value
        // The reply names the first comment's contentUuid as its parent. The reload checks this as
        // parentUuid.
        repository.postReplay("Agreed", first.contentUuid)
        // The like comes from the signed-in reader, so it shows both in the total and in that
        // reader's own actions.
        repository.likeComment(first.contentUuid)

        // a fresh screen loads the conversation back from the service
        val again = component.articleCommentsRepositoryFactory().create(article)
        again.loadConversation()
        // Oldest order puts the top-level comment before its reply, so the expected list is in
        // posting order.
        val comments = (again.getComments(sortedBy = CommentSortOrder.Oldest) as Success).value.comments
        assertEquals(listOf("Good to see it lit again", "Agreed"), comments.map { it.message })
        assertEquals(me.uuid, comments[0].authorUuid)
        assertEquals(first.contentUuid, comments[1].parentUuid)
        assertEquals(1, comments[0].totalLikes)
        // The single like shows as a total of 1 and as LIKE among the current reader's actions.
        assertEquals(setOf(CommentUserAction.LIKE), comments[0].currentUserActions)
    }

    /** The reader's comments history lists what they posted, newest first. */
    @Test
    fun myCommentsHistoryListsWhatIPosted() = runBlocking {
        validateNetwork()
        component.userSession().syncSubscriptions()
        val article = (component.articleAccessor().checkArticleAccess("104") as Success).value.articleUi
        val users = component.galverenUserRepository()
        signIn()
        // The comments user's uuid is what the history lookup is keyed by, so the test waits for
        // it after sign-in.
        val me = withTimeout(30_000) { users.loginStateFlow.first { it.user != null } }.user!!
        val repository = component.articleCommentsRepositoryFactory().create(article)
        repository.postComment("A second look indeed")
        repository.postComment("And a third")

        // The history lists the second post first, the reverse of posting order.
        val history = (component.userCommentsHistoryRepository().getUserProfile(me.uuid) as Success).value
        assertEquals(listOf("And a third", "A second look indeed"), history.comments.map { it.message })
    }
}
