/*
 * Parses query strings into maps and rebuilds a string that holds only the three UTM keys.
 */
package app.net.url

internal object QueryStrings {
    
    internal fun parseQuery(queryString: String, separator: String = "&"): Map<String, String> {
        // A piece is kept only if it splits on "=" into exactly two parts, so "a=1=2" and "flag"
        // are dropped. Blank values are dropped, values are trimmed and keys are not, and a later
        // duplicate key wins. Example: "a=1&b= &c" gives {a=1}.
        return queryString
            .split(separator)
            .map { it.split("=") }
            .filter { it.size == 2 }
            .map { it.first() to it[1] }
            .filter { it.second.isNotBlank() }
            .map { it.first to it.second.trim() }
            .toMap()
    }

    internal fun buildUtmParams(paramsMap: Map<String, String>, separator: String): String? {
        val filtered = paramsMap
            .filter { listOf("utm_source", "utm_medium", "utm_campaign").contains(it.key) }
            .toList()

        // Returns null rather than an empty string when no UTM key is present.
        return if (filtered.isEmpty()) {
            null
        } else {
            filtered.joinToString(separator = separator) { "${it.first}=${it.second}" }
        }
    }
}
