/*
 * Holds display-ready episode data, with empty-string or false defaults. The two date texts are
 * derived from the ISO string when the object is built.
 */
package podcast

import app.format2.DateFormatter

data class EpisodeModel(
    val id: String = "",
    val showLocalId: String = "",
    val channelId: String = "",
    val channelName: String = "",
    val title: String = "",
    val subTitle: String = "",
    val description: String = "",
    val summary: String = "",
    val imageUrl: String = "",
    val publishDateIsoFormatted: String = "",
    val formattedDuration: String = "",
    val isExplicit: Boolean = false
) {
    // Formatted publish date values, computed once from publishDateIsoFormatted
    val publishDateText: String = DateFormatter.formatDate(publishDateIsoFormatted)
    /**
     * Body properties are left out of equals, hashCode and toString; copy builds a new object, so
     * it recomputes them.
     */
    val publishDateShort: String = DateFormatter.formatDateTime(publishDateIsoFormatted)
}
