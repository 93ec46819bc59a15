/*
 * Declares an enabled flag, page and item counts, a slug and display text.
 */
package app.subscription

interface SiteSettings {
    val isEnabled: Boolean

    val pages: Int
    val maxItems: Int

    val slug: String

    val description: String

    val title: String
}
