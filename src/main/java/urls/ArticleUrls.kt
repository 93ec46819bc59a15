package urls

import android.webkit.URLUtil
import app.format.stripQuery

/**
 * The article's canonical address, the one recommendations and ad targeting key on: its web
 * address without the query string. Null when the address is no web (http/https) URL.
 */
fun canonicalArticleUrl(url: String): String? =
    url.takeIf { URLUtil.isNetworkUrl(it) }?.stripQuery()
