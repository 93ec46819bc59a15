/*
 * Serializable settings holding an optional home feed URL and top-stories count, both null when
 * absent.
 */
package com.jaltevio.domain.api.remotefeatures

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class DynamicHomeFeed(
    val homeFeedURL: String? = null,
    val topStoriesCount: Int? = null,
)
