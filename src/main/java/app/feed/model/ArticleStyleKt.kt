/*
 * Converts a nullable string to an ArticleStyle, defaulting to None.
 */
package app.feed.model

import com.jaltevio.domain.model.ArticleStyle

fun String?.asArticleStyle(): ArticleStyle {
    if (isNullOrEmpty()) {
        return ArticleStyle.None
    }

    return try {
        // Only the first letter is capitalised, and any valueOf failure falls back to None.
        ArticleStyle.valueOf(replaceFirstChar { it.titlecase() })
    } catch (exception: Exception) {
        ArticleStyle.None
    }
}
