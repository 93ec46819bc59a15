/*
 * Feed section kinds; only the podcasts kind carries an optional channel id.
 */
package app.feed.model

sealed class ContentSection {
    data object INVALID : ContentSection()
    data object ARTICLES : ContentSection()
    data object PUZZLES : ContentSection()
    data class PODCASTS(val channelId: String?) : ContentSection()
}
