/*
 * Splices ads into article body content for readers without an active subscription. The input is
 * returned unchanged when it is empty, the reader is subscribed or there is no ad factory. An ad
 * follows the 2nd paragraph-like item and then every 4th one, up to 20 ads, and any images
 * directly after that paragraph are moved ahead of the ad.
 */
package app.article.content

import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent

class FreeTierAdInserter(
    private val subscriptionActive: Boolean
) : AdInserter {

    override fun insertAds(
        contents: List<Content>,
        adContentFactory: ((adIndex: Int) -> Content)?
    ): List<Content> {
        if (contents.isEmpty() || subscriptionActive || adContentFactory == null) return contents

        val result = mutableListOf<Content>()
        val maxAds = 20
        var adThreshold = 2
        // Index up to which contents were already copied while moving images before an ad
        var skipUntil = -1
        var adCount = 0
        var paragraphCount = 0

        contents.forEachIndexed { index, block ->
            if (index >= skipUntil) {
                result.add(block)
                if (isParagraphLike(block) && ++paragraphCount == adThreshold && adCount < maxAds) {
                    skipUntil = index + 1
                    while (skipUntil < contents.size && isImageContent(contents[skipUntil])) {
                        result.add(contents[skipUntil])
                        skipUntil++
                    }
                    result.add(adContentFactory(adCount))
                    adCount++
                    adThreshold += 4
                }
            }
        }
        return result
    }

    private fun isParagraphLike(content: Content): Boolean {
        return content is ParagraphContent || content is OverFlowingContent
    }

    private fun isImageContent(content: Content): Boolean {
        return content is ImageContent
    }
}
