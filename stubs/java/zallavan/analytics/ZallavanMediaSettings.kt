/*
 * Stand-in for the audience-measurement SDK the app names `zallavan` (not served): what is being
 * measured.
 */
package zallavan.analytics

data class ZallavanMediaSettings(
    val name: String = "",
    val duration: Long? = null,
    val playerName: String? = null,
    val format: String? = null,
    val url: String? = null,
    val type: MediaType? = null,
    val id: String? = null,
) {
    enum class MediaType { VIDEO_LIVE, VIDEO_ON_DEMAND, AUDIO_LIVE, AUDIO_ON_DEMAND }
}
