/*
 * Regroups a flat list of article contents so that a portrait image is laid out beside the
 * paragraphs that follow it. splitOverflowingContent walks the list once and keeps an open group:
 * the image, the paragraphs accepted beside it and the height they use. The first paragraph that
 * would pass the image block's bottom is split by line, and the group is emitted as one
 * OverFlowingContent with the remainder as its overflow. A group that closes without such a
 * paragraph goes back into the list as plain items.
 */
package app.article.overflow

import android.graphics.Paint
import com.jaltevio.article.fragment.AddTopicsModel
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent

class ArticleOverflowSplitter(
    private val metrics: LayoutMetrics
) {

    /**
     * Returns the height of an image drawn at half the content width, plus its wrapped caption and
     * credit lines, two view margins and one paragraph margin. Example: contentWidth 1000 and a
     * 600x900 image give an image part of 500 * 900 / 600 = 750 with integer division, so a zero
     * image width throws ArithmeticException.
     */
    private fun measureImageBlockHeight(
        image: ImageContent,
        processor: AddTopicsModel,
        contentWidth: Int,
        captionPaint: Paint,
        creditPaint: Paint
    ): Int {

        val textContainerWidth =
            contentWidth / 2 - metrics.viewMargin * 2

        val captionLines =
            processor.splitIntoLines(
                image.caption,
                textContainerWidth,
                captionPaint
            ).size

        val creditLines =
            processor.splitIntoLines(
                image.credit,
                textContainerWidth,
                creditPaint
            ).size

        // Each wrapped caption or credit line adds one callout size plus the callout paragraph
        // spacing.
        val calloutHeight =
            metrics.calloutSize.toInt() +
                    metrics.calloutParagraphSpacing

        val imageHeight =
            contentWidth / 2 * image.height / image.width

        val textHeight =
            (captionLines + creditLines) *
                    calloutHeight +
                    metrics.viewMargin * 2

        val totalHeight =
            imageHeight +
                    textHeight +
                    metrics.paragraphVerticalMargin

        return totalHeight
    }

    /**
     * Width of the text column beside a portrait image, e.g. 1000 wide with a 20 pixel large
     * margin gives 500 - 60 = 440.
     */
    private fun calculateImageWidth(contentWidth: Int): Int {
        return (contentWidth / 2) - (metrics.viewMarginLarge * 3)
    }

    /**
     * The caller passes the body line height as bodyLineCount and the paragraph's line count as
     * additionalLines, so the test is used height + lines * line height - letter spacing + two
     * paragraph margins > image block height.
     */
    private fun exceedsImageHeight(
        verticalImageHeight: Int,
        bodyLineCount: Int,
        rightSideHeight: Int,
        additionalLines: Int
    ): Boolean {
        return rightSideHeight +
                (additionalLines * bodyLineCount) -
                metrics.bodyLetterSpacing +
                (metrics.paragraphVerticalMargin * 2) >
                verticalImageHeight
    }

    /**
     * Only an image strictly taller than wide opens a group, and only when none is open; a second
     * portrait image meets an open group in isPendingVerticalFlush instead.
     */
    private fun isStandaloneVerticalImage(isProcessingVerticalImage: Boolean, content: Content): Boolean {
        return if (isProcessingVerticalImage) false else {
            if (content is ImageContent && content.height > content.width) {
                true
            } else {
                false
            }
        }
    }

    private fun isVerticalParagraph(isProcessingVerticalImage: Boolean, content: Content): Boolean {
        return if (isProcessingVerticalImage) {
            if (content is ParagraphContent) true else false
        } else {
            false
        }
    }

    /**
     * Together with isVerticalParagraph this splits items seen during an open group: paragraphs
     * are measured, anything else closes the group.
     */
    private fun isPendingVerticalFlush(isProcessingVerticalImage: Boolean, content: Content): Boolean {
        return if (isProcessingVerticalImage) {
            if (content !is ParagraphContent) true else false
        } else {
            false
        }
    }

    fun splitOverflowingContent(contents: List<Content>): List<Content> {
        val updatedContents = ArrayList<Content>()
        var overFlowingContent = OverFlowingContent()
        var paragraphContents = ArrayList<Content>()
        var contentWidth = 0
        var verticalImageHeight = 0
        var verticalDummySpace = 0
        var processingVerticalImage = false

        val bodyLineHeight = metrics.bodyLineHeight
        val bodyParagraphPaint =
            Paint().apply {
                textSize = metrics.bodySize
                typeface = metrics.bodyTypeface
                letterSpacing = metrics.bodyLetterSpacing
            }
        val creditParagraphPaint =
            Paint().apply {
                textSize = metrics.calloutSize
                typeface = metrics.calloutRegularTypeface
            }
        val captionParagraphPaint =
            Paint().apply {
                textSize = metrics.calloutSize
                typeface = metrics.calloutItalicTypeface
            }

        val textPartitioner = AddTopicsModel()

        for (content: Content in contents) {

            when {

                isStandaloneVerticalImage(processingVerticalImage, content) -> {

                    processingVerticalImage = true

                    val image = (content as ImageContent).copy()

                    overFlowingContent.image = image

                    // The column width is what paragraphs beside the image are wrapped to; both
                    // sizes start from the content width less the left margin on each side.
                    contentWidth = calculateImageWidth(metrics.contentWidth - metrics.contentMarginLeft * 2)

                    verticalImageHeight = measureImageBlockHeight(
                        image,
                        textPartitioner,
                        metrics.contentWidth - metrics.contentMarginLeft * 2,
                        creditParagraphPaint,
                        captionParagraphPaint
                    )
                }
                isVerticalParagraph(processingVerticalImage, content) -> {
                    val paragraph = (content as ParagraphContent).copy()
                    val lines = textPartitioner.splitIntoLines(paragraph.text, contentWidth, bodyParagraphPaint)
                    val exceedsHeight = exceedsImageHeight(verticalImageHeight, bodyLineHeight, verticalDummySpace, lines.size)

                    if (!exceedsHeight) {
                        paragraphContents.add(paragraph)
                        // Example: three 40 pixel lines with a 16 pixel paragraph margin add 120 +
                        // 32 = 152.
                        verticalDummySpace =
                            verticalDummySpace + (
                                lines.size *
                                    bodyLineHeight
                            ) + (
                                metrics.paragraphVerticalMargin *
                                    2
                            )
                    } else {
                        // Lines that still fit beside the image go first, the rest overflow below it
                        val textDistribution = lines.foldIndexed(Pair(StringBuilder(), StringBuilder())) { index, accumulator, element ->
                            val overflowText = (index + 1) * bodyLineHeight + verticalDummySpace - metrics.bodyLetterSpacing > metrics.viewMargin + verticalImageHeight
                            // The left side grows with the index, so a leading run of lines stays
                            // beside the image and the rest overflow; with 600 used, 40 pixel
                            // lines, a 16 view margin and a 750 image, ignoring letter spacing,
                            // index 3 gives 760 ≤ 766 and index 4 gives 800 > 766. The bound uses
                            // the view margin, not exceedsImageHeight's paragraph margins, so the
                            // overflow part can be empty.
                            return@foldIndexed if (overflowText) accumulator.copy(second = accumulator.second.append(" $element")) else accumulator.copy(first = accumulator.first.append(" $element"))
                        }

                        val paragraphContent = ParagraphContent(paragraph.title, textDistribution.first.toString())
                        val overflowedParagraphContent = ParagraphContent(paragraph.title, textDistribution.second.toString())

                        // If not even the first line fits, the group keeps only its earlier
                        // paragraphs.
                        if (textDistribution.first.isNotEmpty()) {
                            paragraphContents.add(paragraphContent)
                        }

                        overFlowingContent.paragraphs = paragraphContents
                        overFlowingContent.overFlowParagraph = overflowedParagraphContent
                        updatedContents.add(overFlowingContent)

                        // After the reset the next paragraphs fall to the else branch; image
                        // height and column width are recomputed when the next portrait image
                        // opens a group.
                        paragraphContents = ArrayList()
                        overFlowingContent = OverFlowingContent()
                        verticalDummySpace = 0
                        processingVerticalImage = false
                    }
                }

                // The group closes with no paragraph crossing the image, so its image and
                // paragraphs go back as separate items ahead of the item that closed it.
                isPendingVerticalFlush(processingVerticalImage, content) -> {
                    updatedContents.add(overFlowingContent.image)
                    paragraphContents.forEach { paragraphContent: Content ->
                        updatedContents.add(paragraphContent)
                    }

                    /** Resetting all fields  */
                    overFlowingContent = OverFlowingContent()
                    paragraphContents = ArrayList()
                    processingVerticalImage = false

                    /** clean after the vertical image and next paragraphs are added. */
                    verticalDummySpace = 0
                    verticalImageHeight = 0
                    contentWidth = 0

                    /** add next new content to update content list by default */
                    updatedContents.add(content)
                }
                else -> updatedContents.add(content)
            }
        }
        // A group still open at the end is flushed the same way; it is recognized by its image url
        // being non-empty.
        if (overFlowingContent.image.url.isNotEmpty()) {
            updatedContents.add(overFlowingContent.image)
            paragraphContents.forEach { paragraphContent: Content ->
                updatedContents.add(paragraphContent)
            }
        }
        return updatedContents
    }
}
