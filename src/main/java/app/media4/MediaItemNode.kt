package app.media4

import p5.g0_2

/**
 * A media item paired with the items listed under it; an episode node always has no children.
 */
data class MediaItemNode(
    val mediaItem: g0_2,
    val children: List<g0_2> = mutableListOf(),
)
