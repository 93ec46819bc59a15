/*
 * Holds a current offset among all offsets, plus ad and video ad ids.
 */
package app.feed.model

data class LatestNewsTopic(
    val currentOffset: String,
    val allOffsets: List<String>,
    val adId: String,
    val videoAdId: String
)
