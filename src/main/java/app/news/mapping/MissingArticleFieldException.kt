/*
 * Exception whose message names topic key, article id, missing field and URL.
 */
package app.news.mapping

internal class MissingArticleFieldException(topicKey: String, url: String?, articleId: Long, missingField: String) :
    Exception("[$topicKey]: articleId=$articleId, missingField=$missingField, url=$url"
    )
