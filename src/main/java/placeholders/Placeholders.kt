package placeholders

import app.article.ui.HomeFeedItem

/**
 * The feed with each advert placeholder replaced by what [transform] makes of it; every other item
 * stays where it is.
 */
inline fun List<HomeFeedItem>.mapPlaceholders(
    transform: (HomeFeedItem.AdvertPlaceholderItem) -> HomeFeedItem
): List<HomeFeedItem> = map { if (it is HomeFeedItem.AdvertPlaceholderItem) transform(it) else it }
