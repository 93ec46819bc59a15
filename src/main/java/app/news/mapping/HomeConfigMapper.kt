/*
 * Builds the stored home-screen config from the remote response. Each home entry becomes an item
 * that holds its topic, presenting count, section style and list style, and the response metadata
 * is copied as it is. The topic URL gets the premium query parameter through appendPremiumFilter,
 * which is shared with the topic config mapping.
 */
package app.news.mapping

import app.feed.model.ListStyle
import app.topic.toGroupKey
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.HomeConfigItemDbo
import com.jaltevio.data.news.db.config.MetaDbo
import com.jaltevio.data.news.remote.model.HomeConfigResponseDto
import com.jaltevio.data.news.remote.model.HomeConfigResponseDto.Home
import io.realm.kotlin.ext.toRealmList

/**
 * The transform returns a non-null Int, so the entry's own presentingCount is used only when no
 * transform is passed; a null list style falls back to the grid style.
 */
fun HomeConfigResponseDto.toHomeConfig(
    areSubscriptionsEnabled: Boolean,
    presentingCountTransform: ((Home) -> Int)?,
) =
    HomeConfigDbo(
        home
            .map { home ->
                HomeConfigItemDbo(
                    toConfigTopic(home, areSubscriptionsEnabled),
                    presentingCountTransform?.invoke(home) ?: home.presentingCount,
                    home.sectionStyle,
                    home.listStyle ?: ListStyle.GRID.style,
                )
            }.toRealmList(),
        MetaDbo(
            configPublishTime = meta.configPublishTime,
            configPublisher = meta.configPublisher,
            configVersion = meta.configVersion,
        ),
    )

/**
 * groupName is derived from groupKey through toGroupKey, not taken from a name in the response.
 */
private fun toConfigTopic(home: Home, areSubscriptionsEnabled: Boolean) = ConfigTopicDbo(
    key = home.key,
    name = home.name,
    groupKey = home.groupKey,
    groupName = home.groupKey.toGroupKey(),
    url = home.url.appendPremiumFilter(areSubscriptionsEnabled),
    adId = home.ads.adId,
    videoAdId = home.ads.videoAdId,
    pushSection = home.pushSection,
)
