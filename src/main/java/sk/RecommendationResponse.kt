/*
 * Nested data classes mirror the response's shape: Data wraps the article list, and each
 * RecommendedArticle carries exactly one Image.
 */
package sk

/**
 * Recommended articles as the recommendations API returns them.
 */
data class RecommendationResponse(val data: Data) {
    data class Data(val articles: List<RecommendedArticle>)

    data class RecommendedArticle(
        val source: String,
        val sponsored: Boolean,
        val image: Image,
        val leadtext: String,
        val timestamp: Long,
        val socialHeadline: String,
        val lastModifiedMillis: Long,
        val title: String,
        val type: String,
        val url: String,
        val tags: List<String>,
    )

    /**
     * Only href is non-null; the alt text and the caption may be absent.
     */
    data class Image(val altText: String?, val caption: String?, val href: String)
}
