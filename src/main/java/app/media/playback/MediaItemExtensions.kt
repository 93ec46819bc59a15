package app.media.playback

import androidx.media3.common.MediaItem as UiState

/**
 * The type of media corresponding to this item
 */
val UiState.mediaType: String?
    get() = mediaMetadata.extras?.getString("mediaType")

/**
 * The ID of the parent media channel this item belongs to.
 */
val UiState.parentMediaChannelId: String?
    get() = mediaMetadata.extras?.getString("mediaContainerChannelId")

/**
 * The ID of the parent media container this item belongs to
 */
val UiState.parentMediaId: String?
    get() = mediaMetadata.extras?.getString("mediaContainerId")
