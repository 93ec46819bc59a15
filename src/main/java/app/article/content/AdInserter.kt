/*
 * Contract for splicing factory-built ads into a list of article content.
 */
package app.article.content

import com.jaltevio.domain.model.content.Content

interface AdInserter {
    fun insertAds(
        contents: List<Content>,
        adContentFactory: ((adIndex: Int) -> Content)?,
    ): List<Content>
}
