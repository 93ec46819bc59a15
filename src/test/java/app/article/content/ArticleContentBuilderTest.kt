/*
 * Builds an article's display list with ArticleContentBuilder from a lead image and ten
 * paragraphs, then checks where ads, the lead, the credit, the paywall and the bottom items land.
 * Each build makes a new builder, runs populate once and then reads every position through
 * contentCount and getContent, so populate has to run before any read. The ad factory turns its
 * argument into the id, ad0, ad1 and so on, which lets the tests read ad positions straight off
 * the list of ids.
 */
package app.article.content

import app.feed.model.ShareTarget
import com.jaltevio.article.fragment.adapter.content.BottomActionBarContent
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.article.fragment.adapter.content.PaywallContent
import com.jaltevio.article.fragment.adapter.content.TorneVelItemContent
import com.jaltevio.article.fragment.adapter.content.WhatsAppPlacementContent
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Article body order, ads for free readers only, paywall and lock for locked articles. */
@RunWith(RobolectricTestRunner::class)
class ArticleContentBuilderTest {

    /**
     * The lead image comes first, with a credit, and paragraphs p1 to p10 follow, so ids starting
     * with p or ad pick out the body and ad rows.
     */
    private val body = listOf(ImageContent(id = "lead", imageCredit = "Photo: A")) +
        (1..10).map { ParagraphContent(body = "p$it", id = "p$it") }

    /**
     * Subscription is always enabled here, so only subscriber decides whether the reader pays. The
     * share target is NoneTarget, and Taboola stays enabled unless a test overrides it.
     */
    private fun build(subscriber: Boolean, paywall: Boolean = false, locked: Boolean = false): List<Content> {
        val builder = ArticleContentBuilder(subscriptionEnabled = true, subscriptionActive = subscriber)
        builder.populate(body, false, ShareTarget.NoneTarget, isTaboolaEnabled = true,
            shouldDisplayPaywall = paywall, isArticleLocked = locked,
            adContentFactory = { EmbeddedContent(id = "ad$it") })
        return (0 until builder.contentCount).map { builder.getContent(it) }
    }

    @Test
    fun freeReaderGetsAdsAfterSecondParagraphThenEveryFourth() {
        val contents = build(subscriber = false)
        // Filtering by prefix drops the lead, the credit and the other rows, leaving only the
        // order of body and ads to compare.
        val ids = contents.map { it.id }.filter { it.startsWith("p") || it.startsWith("ad") }
        // The expected order puts ad0 after p2. Four paragraphs, p3 to p6, come before ad1, and
        // four more, p7 to p10, before ad2, so an ad also follows the last full group of four.
        assertEquals(listOf("p1", "p2", "ad0", "p3", "p4", "p5", "p6", "ad1", "p7", "p8", "p9", "p10", "ad2"), ids)
        // The lead sits at index 1, not 0, so the list is expected to hold one row ahead of it.
        assertEquals("lead", (contents[1] as LeadContent).content.id)
        assertTrue(contents.any { it is ImageCreditContent } && contents.any { it is TorneVelItemContent })
    }

    @Test
    fun subscriberGetsNoAdsAndNoTaboola() {
        val contents = build(subscriber = true)
        assertTrue(contents.none { it.id.startsWith("ad") || it is TorneVelItemContent })
    }

    @Test
    fun lockedArticleShowsPaywallFirstAndNoBottomItems() {
        val contents = build(subscriber = false, paywall = true, locked = true)
        // In a locked article the paywall takes index 1, the slot that holds the lead when the
        // article is not locked.
        assertTrue(contents[1] is PaywallContent)
        assertTrue(contents.none { it is BottomActionBarContent || it is ImageCreditContent })
    }

    @Test
    fun articleOfOnlyItsLeadStillTakesTheFirstPlacement() {
        val builder = ArticleContentBuilder(subscriptionEnabled = true, subscriptionActive = false)
        // This build has only the lead, no ad factory and Taboola off, yet the WhatsApp placement
        // must still appear.
        builder.populate(body.take(1), false, ShareTarget.WhatsAppTarget, isTaboolaEnabled = false,
            shouldDisplayPaywall = false, isArticleLocked = false, adContentFactory = null)
        assertTrue((0 until builder.contentCount).any { builder.getContent(it) is WhatsAppPlacementContent })
    }
}
