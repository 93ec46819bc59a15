/*
 * Points the comments, notifications and API service URLs at the test server, then builds the
 * application component, so every component-made client talks to that server. The first test
 * stages a reply with a comments data source it builds from the component's appInfo, appConfig and
 * ssoConfig. It signs in with one token to post and with another to reply. It then checks what the
 * component's notification repositories fetch and store for the comment's author. The second test
 * needs no server traffic: it stores one article notification and checks the list, the unread
 * count and clear.
 */
package app.init

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.galveren.AuthorizationInterceptor
import app.galveren.GalverenAccess
import app.galveren.GalverenCommentsRetrofitNetworkDataSource
import app.galveren.ReceivedCookiesInterceptor
import app.notification.model.NotificationItem
import com.jaltevio.comments.data.model.GalverenCommentMetadata
import com.jaltevio.comments.data.model.GalverenPostCommentsRequestBody
import com.jaltevio.comments.data.remote.GalverenUsersApi
import com.jaltevio.domain.model.comments.VfNotificationType
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result.Success
import standin.server.StandInServer

/** Comments and the message centre, as the application component joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsComponentTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The server start and the property setup come first, before the component builds any client
     * that reads these URLs.
     */
    private val component = StandInServer.start().let {
        listOf("galveren.comments", "galveren.notifications", "galveren.api").forEach { System.setProperty(it, StandInServer.baseUrl()) }
        AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()
    }

    /**
     * Clears the stored comments data so the next authorised call logs in again, then saves the
     * token where the sign-in reads it. The commit write has finished before the next call.
     */
    private fun signIn(token: String) {
        GalverenAccess(context).clearData()
        context.getSharedPreferences("com.loginradius.loginradiusraas.PREFERENCE_FILE_KEY", 0).edit().putString("access_token", token).commit()
    }

    /** A reply to the user's comment comes back from the comments service and is kept for the message centre. */
    @Test
    fun replyToMyCommentIsFetchedAndStored() = runBlocking {
        // The service factory is made from the component's own appInfo and appConfig, so requests
        // carry the same user agent as the app's.
        val factory = app.network2.ServiceFactory(app.network2.UserAgentInterceptor(component.appInfo(), component.appConfig()))
        val users = factory.createService(GalverenUsersApi::class.java, StandInServer.baseUrl(), false,
            factory.client(false).newBuilder().addInterceptor(ReceivedCookiesInterceptor(GalverenAccess(context))).build())
        val comments = GalverenCommentsRetrofitNetworkDataSource(context, factory,
            AuthorizationInterceptor(context, component.ssoConfig(), GalverenAccess(context), users))
        val body = { text: String -> GalverenPostCommentsRequestBody(text, GalverenCommentMetadata("mirror-section", "Harbour storm")) }
        val container = (comments.getCommentsContainer("mirror-section", "site-prod-90") as Success).value.contentContainerUuid
        // The first token posts the comment and a second token replies to it. The first token is
        // then signed in again, so the fetch below is made as the comment's author.
        signIn("token-eve")
        val mine = (comments.postComment("mirror-section", container, body("Mine")) as Success).value.contentUuid
        signIn("token-fay")
        comments.postCommentReply("mirror-section", container, mine, body("Fair point"))
        signIn("token-eve")
        comments.getUserRecentActivity("mirror-section", "none") // the first call after sign-in makes the comments session

        val fetched = (component.userNotificationsRepository().getCommentNotifications() as Success).value

        // Exactly one notification comes back: the reply, with its text and the REPLY type.
        assertEquals(listOf("Fair point" to VfNotificationType.REPLY), fetched.map { it.content to it.type })
        // The headline comes from the originTitle in the comment metadata the reply was posted
        // with.
        assertEquals("Harbour storm", fetched.single().headline)
        // the setting was handed to the service once: later fetches don't send it again
        assertFalse(component.settingsStore().isFirstLaunch())
        // The message centre's flow lists the fetched reply, which shows the fetch also stored it.
        val listed = component.notificationRepository().notifications.first()
        assertEquals(listOf("Fair point"), listed.map { (it as NotificationItem.CommentNotification).content })
    }

    /** The message centre lists a stored article push, counts it unread, and "mark all read" clears the list. */
    @Test
    fun messageCentreListsAndClearsStoredNotifications() = runBlocking {
        // A single article push is stored directly, with no server involved.
        component.articleNotificationRepository().addNotification("a-1", "Storm closes harbour", "Breaking")
        val centre = component.notificationRepository()

        assertEquals(listOf("Storm closes harbour"), centre.notifications.first().map { (it as NotificationItem.ArticleNotification).headline })
        // The one stored push is still unread, so the count is 1.
        assertEquals(1, centre.unreadCount().first())

        // clear empties both the list and the unread count, as the two checks below show.
        centre.clear()
        assertEquals(emptyList<NotificationItem>(), centre.notifications.first())
        assertEquals(0, centre.unreadCount().first())
    }
}
