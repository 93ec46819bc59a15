/*
 * Holds one puzzle entry's display text, image links, target url and access requirements.
 */
package app.feed.model

data class Puzzle(
    val id: String,
    val name: String,
    val callToAction: String,
    val iconUrl: String,
    val imageUrl: String?,
    val url: String,
    val isRegistrationRequired: Boolean,
    val isSubscriptionRequired: Boolean,
) {
    companion object
}
