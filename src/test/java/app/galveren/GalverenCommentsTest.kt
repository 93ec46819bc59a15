/*
 * Drives the comments data source straight against the test server, with no application component.
 * The fields must build in order. The server starts and the comments and notifications service
 * URLs are set as system properties. Then the service factory, the users API with its cookie
 * interceptor, and the authorization interceptor are built, and the data source uses both. One
 * GalverenAccess instance is shared by the cookie interceptor, the authorization interceptor and
 * the tests, so cookies saved from a login can be read back in the test.
 */
package app.galveren

import androidx.test.core.app.ApplicationProvider
import app.features.AppInfo
import app.network2.ServiceFactory
import app.network2.UserAgentInterceptor
import app.subscription.AppConfig
import auth.SsoConfig
import com.jaltevio.comments.data.model.GalverenCommentMetadata
import com.jaltevio.comments.data.model.GalverenPostCommentsRequestBody
import com.jaltevio.comments.data.remote.GalverenUsersApi
import com.jaltevio.domain.model.comments.GalverenApiException
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Failure
import result.Success
import standin.server.StandInServer

/** Comments at the data source: post, reply, like and report, read back from the service. */
@RunWith(RobolectricTestRunner::class)
class GalverenCommentsTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val access = GalverenAccess(context)
    /**
     * The server has to be started and the properties set before any service is created, so every
     * client aims at the server's base URL.
     */
    private val factory = StandInServer.start().let {
        listOf("galveren.comments", "galveren.notifications").forEach { System.setProperty(it, StandInServer.baseUrl()) }
        // AppConfig is a java.lang.reflect.Proxy that answers every method call with "cdn", so
        // UserAgentInterceptor can be built without a real config.
        val appConfig = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppConfig::class.java)) { _, _, _ -> "cdn" } as AppConfig
        ServiceFactory(UserAgentInterceptor(AppInfo(1, "1.0", "", false), appConfig))
    }
    /**
     * The users API client gets an extra ReceivedCookiesInterceptor on the shared access. Cookies
     * received at login are therefore kept where AuthorizationInterceptor and the cookie assertion
     * read them.
     */
    private val authorization = factory.createService(GalverenUsersApi::class.java, StandInServer.baseUrl(),
        okHttpClient = factory.client(false).newBuilder().addInterceptor(ReceivedCookiesInterceptor(access)).build()
    ).let { AuthorizationInterceptor(context, SsoConfig("key", "news", "site", "mirror", "", "", "site"), access, it) }
    private val source = GalverenCommentsRetrofitNetworkDataSource(context, factory, authorization)

    /**
     * Clears the stored comments data first, so the next authorised call starts a fresh login. It
     * then writes the token under "access_token" in the sign-in preference file, with commit so
     * the write is finished before the call.
     */
    private fun signIn(token: String) {
        access.clearData()
        context.getSharedPreferences("com.loginradius.loginradiusraas.PREFERENCE_FILE_KEY", 0).edit().putString("access_token", token).commit()
    }

    /**
     * All comments carry the same metadata, so a reply's originTitle can be checked against
     * "Harbour storm".
     */
    private fun body(text: String) = GalverenPostCommentsRequestBody(text, GalverenCommentMetadata("section", "Harbour storm"))

    @Test
    fun postsReplyLikesAndReportsAComment() = runBlocking {
        // Each test asks for a container under a different article id, so its comments do not mix
        // with another test's.
        val container = (source.getCommentsContainer("section", "site-prod-41") as Success).value.contentContainerUuid
        val first = (source.postComment("section", container, body("Well written")) as Success).value.contentUuid
        val reply = (source.postCommentReply("section", container, first, body("Agreed")) as Success).value.contentUuid
        source.likeComment("section", container, first)
        source.flagComment("section", container, reply)

        // The page size is 25 and the order is "oldest", so the original comment comes before its
        // reply.
        val contents = (source.getComments("section", container, 25, "oldest", "") as Success).value.contents
        assertEquals(listOf("Well written", "Agreed"), contents.map { it.content })
        assertEquals(first, contents[1].parentUuid)
        assertEquals("Harbour storm", contents[1].metadata.originTitle)
        // The first comment has 1 like, 1 reply ("Agreed") and 0 flags, because the flag went to
        // the reply and not to it.
        assertEquals(listOf(1, 1, 0), listOf(contents[0].totalLikes, contents[0].totalReplies, contents[0].totalFlags))
        assertEquals(listOf("flag"), contents[1].actions)

        source.deleteCommentLike("section", container, first)
        // Removing the like takes the count from 1 back to 0, read through the details call rather
        // than the list.
        assertEquals(0, (source.getCommentDetails("section", container, first) as Success).value.totalLikes)
    }

    /** With a sign-in token stored, the first call logs in to the comments service and posts as that user. */
    @Test
    fun signedInUserPostsUnderTheirOwnUuid() = runBlocking {
        signIn("token-ann")
        val container = (source.getCommentsContainer("section", "site-prod-43") as Success).value.contentContainerUuid
        source.postComment("section", container, body("Signed in"))

        // The first authorised call logged in, and the cookies received from that login are now
        // held in the shared access.
        assertEquals(3, access.getCookies()?.size)
        // The login stored the user's uuid under "UserUuid". The !! fails the test if it was never
        // written.
        val uuid = context.getSharedPreferences("galveren_shared_preferences", 0).getString("UserUuid", null)!!
        val recent = (source.getUserRecentActivity("section", uuid) as Success).value.contents
        assertEquals(listOf("Signed in"), recent.map { it.content })
    }

    @Test
    fun emptyCommentIsRefused() = runBlocking {
        val container = (source.getCommentsContainer("section", "site-prod-42") as Success).value.contentContainerUuid
        // A body of a single space counts as empty. The Failure's error is cast to
        // GalverenApiException, so any other error type fails the test.
        val error = (source.postComment("section", container, body(" ")) as Failure).error as GalverenApiException

        assertEquals(GalverenApiException.Type.Http, error.type)
        assertEquals("content is empty", error.apiError?.error)
    }
}
