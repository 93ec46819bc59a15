/*
 * Bundles a topic with a presenting count and its section and list styles.
 */
package app.feed.model

import com.jaltevio.domain.model.ArticleStyle
import com.jaltevio.domain.model.Topic

data class HomeFeedItem(
    val presentingCount: Int,
    val topic: Topic,
    val sectionStyle: ArticleStyle,
    val listStyle: ListStyle
)
