package app.subscription

interface SiteSettings {
    val isEnabled: Boolean

    /**
     * Paging limits for the site listing.
     */
    val pages: Int
    val maxItems: Int

    fun getSlug(): String

    fun getDescription(): String

    fun getTitle(): String
}
