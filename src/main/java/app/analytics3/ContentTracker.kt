/*
 * Declares analytics callbacks for article links, views, headings, errors and opened topics; most
 * arguments are nullable, so implementations must cope with missing values.
 */
package app.analytics3

interface ContentTracker {
    fun trackArticleLinkClicked(articleId: String?, url: String?)
    fun trackArticleView(articleId: String?)
    fun trackHeadingView(heading: String?)
    fun trackArticleError(
        articleId: String?,
        throwable: Throwable?,
        httpStatusCode: Int?
    )

    fun trackTopicOpened(topicName: String?, orderInParent: Int)
}
