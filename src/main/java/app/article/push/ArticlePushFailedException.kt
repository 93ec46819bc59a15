/*
 * Builds a checked-style exception whose message embeds the given URL; no cause is attached.
 */
package app.article.push

class ArticlePushFailedException(url: String) : Exception("Article push failed with url: $url")
