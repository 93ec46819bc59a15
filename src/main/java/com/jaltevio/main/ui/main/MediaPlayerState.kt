package com.jaltevio.main.ui.main

import java.util.UUID

/**
 * Contains the details of the media player's current state.
 */
data class MediaPlayerState(
    val id: UUID = UUID.randomUUID(),
    val displayed: Boolean = false
)
