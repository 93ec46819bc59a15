/*
 * Replaces each advert placeholder in a feed list using the given transform, keeping all other
 * items and their order.
 */
package app.shortcuts

import app.article.ui.HomeFeedItem

internal fun List<HomeFeedItem>.transformItems(transform: (HomeFeedItem.AdvertPlaceholderItem) -> HomeFeedItem): List<HomeFeedItem> =
    map {
        when (it) {
            is HomeFeedItem.AdvertPlaceholderItem -> transform(it)
            else -> it
        }
    }
