/*
 * Exception whose message gathers topic key, article id, type, content count and URL.
 */
package app.news.mapping

internal class InvalidArticleContentException(topicKey: String, url: String?, articleId: Long, articleType: String, contentsSize: Int) :
    Exception("[$topicKey]: articleId=$articleId, type=$articleType, contentsSize=$contentsSize, url=$url"
    )
