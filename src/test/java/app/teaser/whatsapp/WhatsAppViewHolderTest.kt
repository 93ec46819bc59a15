/*
 * Inflates the in-feed placement view and builds a WhatsAppViewHolder whose presenter reads a
 * TopicSettings built as a dynamic proxy. It clicks the action button and checks both the emitted
 * FeedCardAction and what was passed to addType. The proxy answers getSelectTopicKey with the
 * group URL and records addType's first argument. It returns Unit for every other method.
 */
package app.teaser.whatsapp

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.article.ui.FeedCardAction
import app.content.TopicSettings
import app.feed.model.NotificationType2
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import teaser.R

/** The WhatsApp card's join button opens the group link the settings hold and marks the card consumed. */
@RunWith(RobolectricTestRunner::class)
class WhatsAppViewHolderTest {

    @Test
    fun joinOpensTheConfiguredGroupAndConsumesThePlacement() = runBlocking {
        val added = mutableListOf<Any?>()
        val settings = Proxy.newProxyInstance(
            TopicSettings::class.java.classLoader, arrayOf(TopicSettings::class.java)
        ) { _, method, args ->
            when (method.name) {
                "getSelectTopicKey" -> "https://chat.example/group"
                "addType" -> { added += args[0]; Unit }
                else -> Unit
            }
        } as TopicSettings
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_App)
        val view = LayoutInflater.from(context).inflate(R.layout.view_in_feed_placement, FrameLayout(context), false)
        val holder = WhatsAppViewHolder(view, WhatsAppPresenter(settings))

        // UNDISPATCHED starts the collector at once, up to its first suspension, so first() is
        // already waiting before the click is performed.
        val action = async(start = CoroutineStart.UNDISPATCHED) { holder.whatsAppClicks.first() }
        yield() // lets the click stream set its listener
        // One click should give exactly one action and one addType call.
        view.requireViewById<android.view.View>(R.id.btnAction).performClick()

        // withTimeout bounds the wait at 30 seconds. The cast fails the test if the action is not
        // a WhatsAppGroupAction.
        assertEquals("https://chat.example/group", (withTimeout(30_000) { action.await() } as FeedCardAction.WhatsAppGroupAction).url)
        // The placement is consumed by adding the WhatsApp type once and only once.
        assertEquals(listOf<Any?>(NotificationType2.WhatsApp), added)
    }
}
