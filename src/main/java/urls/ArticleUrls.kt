package urls

import android.webkit.URLUtil
import app.format.stripQuery

/**
 * The article's canonical address, the one recommendations and ad targeting key on: its web
 * address without the query string. Null when the address is no web (http/https) URL.
 */
fun canonicalArticleUrl(url: String): String? =
    url.takeIf { URLUtil.isNetworkUrl(it) }?.stripQuery()

/**
 * The article's ad-targeting tags: its own tags and the publication's name, as one comma-separated
 * list (the form `topics.TopicGroupKeys.formatTags` gives).
 */
fun buildAllTags(tags: String, publicationName: String): String =
    topics.TopicGroupKeys.formatTags("$tags,$publicationName")
