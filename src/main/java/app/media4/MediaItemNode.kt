/*
 * Pairs a Media3 media item with its child items, empty by default.
 */
package app.media4

import androidx.media3.common.MediaItem

data class MediaItemNode(
    val mediaItem: MediaItem,
    val children: List<MediaItem> = mutableListOf(),
)
