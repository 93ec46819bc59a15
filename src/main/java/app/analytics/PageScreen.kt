package app.analytics

import app.pagetype.PageType

/**
 * Get the label for this page/screen type. Used as a parameter for analytics.
 */
internal fun PageType.toLabel() = when (this) {
    // Exhaustive over PageType; new page types must be given a label.
    PageType.HOME -> "home"
    PageType.SECTION -> "section"
    PageType.ARTICLE -> "article"
    PageType.MY_NEWS -> "my news"
}
