/*
 * Parses identifiers out of URL strings and normalizes hosts, turning a null host into an empty
 * string.
 */
package app.links

import android.net.Uri

fun String.extractMegaphoneChannelId(): String? =
    Uri.parse(this).getQueryParameter("channelID")?.takeIf { it.startsWith("megaphone-") }

fun String.extractArticleId(): String? =
    Regex("articles?/([^/?#]+)").find(this)?.groupValues?.get(1)

internal fun stripWwwPrefix(host: String?): String {
    if (host == null) {
        return ""
    }

    return if (host.startsWith("www.")) host.substring(4) else host
}
