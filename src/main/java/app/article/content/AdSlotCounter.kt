package app.article.content

import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ParagraphContent

/**
 * Counts how many ad slots can be filled for a free-tier article.
 *
 * Rules (mirrors FreeTierAdInserter):
 *  - First ad after the 2nd paragraph/overflowing content
 *  - Subsequent ads every 4 paragraph/overflowing contents
 *  - At least 2 paragraphs required, max 20 ads
 */
internal fun List<Content>.countAdSlots(): Int {
    // Uses the same paragraph-like test as FreeTierAdInserter, so both agree on slot positions.
    val paragraphCount = count { it is ParagraphContent || it is OverFlowingContent }
    if (paragraphCount < 2) return 0

    // For example, 10 paragraphs give (10 - 2) / 4 = 2 further ads, 3 in total.
    val afterFirst = paragraphCount - 2
    val subsequentAds = afterFirst / 4
    return (1 + subsequentAds).coerceAtMost(20)
}
