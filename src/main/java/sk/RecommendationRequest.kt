/*
 * Plain data; the article URL sits nested inside ArticleSource rather than at the top level.
 */
package sk

/**
 * Body of a recommendations request: the article being read, an id made for this request and the
 * reader's persistent id.
 */
data class RecommendationRequest(
    val articleSource: ArticleSource,
    val syntheticId: String,
    val persistentId: String,
) {
    data class ArticleSource(val url: String)
}
