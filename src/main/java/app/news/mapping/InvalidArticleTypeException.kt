/*
 * Exception whose message records topic key, article id, type and URL.
 */
package app.news.mapping

class InvalidArticleTypeException(
    topicKey: String,
    url: String?,
    articleId: Long,
    type: String
) : Exception("[$topicKey]: articleId=$articleId, articleType=$type, url=$url")
