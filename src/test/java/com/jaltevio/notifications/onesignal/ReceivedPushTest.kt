/*
 * Robolectric test of the received-push path: a OneSignal notification event passed to
 * OneSignalNotificationCenterListener is stored through the article notification repository that
 * PushServiceInitializer exposes. The initializer is created first, the event is delivered
 * repeatedly from a background coroutine, and the test waits on the repository's flow for the
 * first non-empty list. It then checks that the stored row has the article id, headline and title
 * taken from the payload.
 */
package com.jaltevio.notifications.onesignal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jaltevio.main.ui.external.ComponentTestApp
import com.onesignal.core.internal.time.ITime
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.internal.Notification
import com.solrodor.news.initializer.PushServiceInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A received article push goes from the OneSignal extension to the stored notifications. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class ReceivedPushTest {

    @Test
    fun receivedArticlePushIsStoredWithItsIdHeadlineAndTitle() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // create is called on the initializer, whose repository the test later reads the stored
        // notifications from.
        val initializer = PushServiceInitializer().apply { create(app) }

        // The custom field holds a JSON string, not an object, with i and u inside. The asserts
        // expect the article id a42 from u's last path segment, the headline from alert and the
        // title from title.
        val payload = JSONObject()
            .put("custom", JSONObject().put("i", "n1").put("u", "https://example.test/news/articles/a42").toString())
            .put("title", "Weather")
            .put("alert", "Storm reaches the coast")
        // ITime reports the time at construction; the test depends on no particular timestamp.
        val received = Notification(payload, object : ITime { override val currentTimeMillis = System.currentTimeMillis() })
        // Only context and notification are read by the test's expectations; both preventDefault
        // overloads do nothing.
        val event = object : INotificationReceivedEvent {
            override val context = app
            override val notification = received
            override fun preventDefault() = Unit
            override fun preventDefault(discard: Boolean) = Unit
        }
        // The initializer's collector subscribes to the event bus on the io dispatcher, and an event
        // emitted before that is lost: the push is delivered again until it is stored (one row an article).
        val stored = withTimeout(30_000) {
            val delivery = launch(Dispatchers.Default) {
                while (true) { OneSignalNotificationCenterListener().onNotificationReceived(event); delay(500) }
            }
            initializer.articleNotificationRepository.notifications.first { it.isNotEmpty() }.also { delivery.cancel() }
        }.single()
        assertEquals("a42", stored.articleId)
        assertEquals("Storm reaches the coast", stored.headline)
        assertEquals("Weather", stored.title)
    }
}
