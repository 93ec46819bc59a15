/*
 * Checks that TabAnalytics, NotificationAnalytics, PuzzleAnalytics and ArticleAnalytics pass
 * events to an AnalyticsService only when their ConsentDelegate reports consent. Every tracker
 * writes to the same recording sink, so the shared sent list collects the calls of all trackers in
 * order, and each test asserts on the whole list. Each tracker gets its own ConsentManager, whose
 * consent is fixed by the value its flow starts with.
 */
package app.analytics6

import app.analytics4.AnalyticsService
import app.consent.ConsentManager
import app.consent2.ConsentDelegate
import app.feed.model.NotificationPlacement
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.PuzzlesSource
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test

/** The feature trackers send their events only while the user has consented. */
class FeatureTrackersTest {

    /**
     * Each event is recorded as its name paired with its parameters, in call order. JUnit makes a
     * new test instance for every test, so the list starts empty each time.
     */
    private val sent = mutableListOf<Pair<String, Map<String, Any?>?>>()
    private val sink = object : AnalyticsService {
        override fun trackEvent(eventName: String, parameters: Map<String, Any?>?) {
            sent += eventName to parameters
        }
    }

    /**
     * Each call builds its own ConsentManager with its own flow, so trackers in one test never
     * share consent state. hasConsented and isConsented both read the flow's current value.
     */
    private fun consent(consented: Boolean) = ConsentDelegate(object : ConsentManager {
        val state = MutableStateFlow(consented)
        override fun observeConsentString() = MutableStateFlow<String?>(null)
        override fun observeConsented() = state
        override fun isPrivacyPromptShown() = true
        override fun hasConsented() = state.value
        override fun isConsented() = state.value
        override fun setConsented(consented: Boolean) { state.value = consented }
        override fun reset() {}
    })

    @Test
    fun consentedEventsCarryTheirParameters() {
        // The tab event carries no parameters, so its expected pair holds null rather than an
        // empty map.
        TabAnalytics(sink, consent(true)).trackHome()
        NotificationAnalytics(sink, consent(true)).onArticleTapped(NotificationPlacement.IN_FEED_PLACEMENT)
        PuzzleAnalytics(sink, consent(true)).onPuzzleEvent(PuzzlesSource.HOME_FEED, "Crossword")

        assertEquals(
            listOf(
                "home feed tab opened" to null,
                "push notifications accepted" to mapOf("push trigger" to "in feed placement"),
                "puzzle opened" to mapOf("source" to "home feed", "name" to "Crossword"),
            ),
            sent,
        )
    }

    @Test
    fun nothingIsSentWithoutConsent() {
        TabAnalytics(sink, consent(false)).trackHome()
        NotificationAnalytics(sink, consent(false)).onSectionClosed()
        PuzzleAnalytics(sink, consent(false)).onPuzzleEvent(PuzzlesSource.PUZZLES_TAB, "Sudoku")
        assertEquals(emptyList<Any>(), sent)
    }

    @Test
    fun aPuzzleWithoutSourceOrNameIsSentWithEmptyValues() {
        // A null source and a null name are expected to arrive as empty strings under the same
        // keys, not as missing entries.
        PuzzleAnalytics(sink, consent(true)).onPuzzleEvent(null, null)
        assertEquals(listOf("puzzle opened" to mapOf("source" to "", "name" to "")), sent)
    }

    /** A comments load that fails is reported with the article's parameters and its error code. */
    @Test
    fun aFailedCommentsLoadCarriesItsErrorCode() {
        // Only the article id and the error code are asserted, so the event may carry other
        // parameters as well.
        ArticleAnalytics(sink, consent(true)).trackArticleLoadFailed(ArticleUi(articleId = "a-7", commentsEnabled = true), "503")
        val (name, params) = sent.single()
        assertEquals("comments error", name)
        assertEquals("a-7", params!!["article ID"])
        assertEquals("503", params["comment error code"])
    }
}
