/*
 * Exercises ArticleOverflowSplitter, which gathers the paragraphs after a portrait image into an
 * OverFlowingContent block whose paragraphs sit beside the image. The first paragraph that runs
 * past the image is split into a part beside it and an overFlowParagraph below it. Sizes come from
 * ResourceLayoutMetrics over the Robolectric application context, so how many words fit depends on
 * those resources. The tests therefore assert only that both halves are non-empty and join back
 * into the original text.
 */
package app.article.overflow

import androidx.test.core.app.ApplicationProvider
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Paragraphs beside a portrait image fill its column; the one that no longer fits is split. */
@RunWith(RobolectricTestRunner::class)
class ArticleOverflowSplitterTest {

    private val splitter = ArticleOverflowSplitter(ResourceLayoutMetrics(ApplicationProvider.getApplicationContext()))
    /**
     * Its height is twice its width, which makes the image portrait; the landscape image in the
     * second test has the ratio reversed.
     */
    private val portrait = ImageContent(id = "img", url = "https://img.test/p.jpg", width = 400, height = 800)
    /**
     * Three hundred words make a paragraph long enough that the test expects it to be split.
     */
    private val longText = (1..300).joinToString(" ") { "word$it" }

    @Test
    fun paragraphThatPassesTheImageIsSplitIntoTheColumnAndTheOverflow() {
        val after = ParagraphContent(body = "after", id = "after")
        val result = splitter.splitOverflowingContent(
            listOf(portrait, ParagraphContent(body = "Short one."), ParagraphContent(body = longText), after)
        )

        val block = result[0] as OverFlowingContent
        assertEquals("img", block.image.id)
        assertEquals("Short one.", (block.paragraphs[0] as ParagraphContent).text)
        val beside = (block.paragraphs[1] as ParagraphContent).text.trim()
        val below = block.overFlowParagraph.text.trim()
        assertTrue(beside.isNotEmpty() && below.isNotEmpty())
        // Both halves are trimmed, and joining them with one space must give back the exact text,
        // so the split falls between words and loses none.
        assertEquals(longText, "$beside $below")
        // The block replaces the image and the paragraphs it took in, and the paragraph after it
        // follows unchanged.
        assertEquals(listOf(block, after), result)
    }

    @Test
    fun otherContentClosesTheColumnWithoutSplitting() {
        val short = ParagraphContent(body = "Short one.")
        val embed = EmbeddedContent(id = "embed")
        val landscape = ImageContent(id = "wide", url = "https://img.test/w.jpg", width = 800, height = 400)

        // The embed after the short paragraph is expected to end the column without forming a
        // block, and the landscape image starts none, so the input comes back unchanged.
        val result = splitter.splitOverflowingContent(listOf(portrait, short, embed, landscape))

        assertEquals(listOf(portrait, short, embed, landscape), result)
    }
}
