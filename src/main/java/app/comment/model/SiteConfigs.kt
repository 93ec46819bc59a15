/*
 * Every lookup resolves to one SiteInfo. The map answers any key, so getValue never throws for an
 * unknown host, and sites and siteInfoByHost return that same map.
 */
package app.comment.model

/**
 * Stand-in for the publisher's table of comments-service sites, which is not in the tree: the app
 * is one site, so every sign-in API key or host it is looked up by answers that site. Its section
 * uuid is any value the stand-in comments server accepts; its container prefix starts each
 * article's container id ("<prefix>-prod-<articleId>").
 */
object SiteConfigs {
    val map: Map<String, SiteInfo> = object : HashMap<String, SiteInfo>() {
        // Builds a new SiteInfo on each get. The map holds no entries, so size and iteration see
        // it as empty while lookups still succeed.
        override fun get(key: String): SiteInfo = SiteInfo(siteUuid = "mirror-section")
        override fun containsKey(key: String): Boolean = true
    }

    /** Hands on the thread id of the article at [url] ("<site>-prod-<last path segment>"); none without a url. */
    fun toCompositeCommentId(url: String?, onId: (String) -> Unit) {
        val uri = android.net.Uri.parse(url ?: return)
        // For a url whose last path segment is 123, onId receives mirror-section-prod-123.
        onId("${map.getValue(uri.host.orEmpty()).siteUuid}-prod-${uri.lastPathSegment}")
    }

    /** The sites by host: the same one site for any host. */
    val sites: Map<String, SiteInfo> get() = map

    fun siteInfoByHost(): Map<String, SiteInfo> = map
}

/** One comments-service site: the section its comments live in. */
data class SiteInfo(val siteUuid: String) {
    val sectionUuid: String get() = siteUuid
    val containerPrefix: String get() = "mirror"

    fun siteKey(): String = siteUuid

    fun containerIdPrefix(): String = containerPrefix
}
