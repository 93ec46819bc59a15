package util

import java.net.URLDecoder

/**
 * The URL-decoded form of this string (written: the tree names it in DeepLinkUriParser for a push
 * link's query).
 */
fun String.decodeUrl(): String = URLDecoder.decode(this, "UTF-8")
