/*
 * Drives WelneLinManager with a clock read from the mutable now, which starts at ten hours. The
 * screen counts each hasActiveContent call as one show. A show for an unselected topic is ignored
 * and the first selected one counts. Later shows are refused until the feature is marked to
 * display again and two hours have passed since the last show.
 */
package app.welnelin

import androidx.test.core.app.ApplicationProvider
import com.jaltevio.domain.model.Topic
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The add-topic hint shows for a selected topic, once, and no hint shows within two hours of the last. */
@RunWith(RobolectricTestRunner::class)
class AddTopicHintTest {
    private val prefs = WelneLinPrefs(ApplicationProvider.getApplicationContext())
    private var now = 10L * 60 * 60 * 1000
    /**
     * The lambda reads now each time it is called, so moving now forward moves the manager's
     * clock.
     */
    private val manager = WelneLinManager(WelneLinRegistry.createFeatureMap(prefs), prefs) { now }

    /** A topic screen on the window; the hint asks it for its content when it shows. */
    private val screen = object : WelneLinView {
        var shown = 0
        override fun isAttached() = true
        // Each call adds one, so shown counts only the times the manager got as far as asking for
        // content.
        override fun hasActiveContent() = true.also { shown++ }
    }

    private fun show(selected: Boolean) =
        manager.show(screen, FeatureId.ADD_TOPIC.id, AddTopicWelneLin.createArgs(Topic(key = "news_uk", name = "UK", type = Topic.Type.Article, url = "", isSelected = selected)))

    @Test
    fun showsOnceForASelectedTopicAndNotAgainWithinTheCooldown() {
        show(selected = false)
        assertEquals(0, screen.shown)
        show(selected = true)
        assertEquals(1, screen.shown)
        // A second show right after the first is refused, because the feature was already
        // displayed.
        show(selected = true)
        assertEquals(1, screen.shown)

        // shown again only once the feature is put back and two hours have passed
        prefs.markToDisplay(FeatureId.ADD_TOPIC.id)
        // One millisecond short of two hours after the first show, the hint stays hidden even
        // though it is marked to display. The next millisecond reaches two hours, and it shows.
        now += 2 * 60 * 60 * 1000L - 1
        show(selected = true)
        assertEquals(1, screen.shown)
        now += 1
        show(selected = true)
        assertEquals(2, screen.shown)
    }
}
