/*
 * Navigation requests as a sealed type, each event stamped with its own random UUID.
 */
package com.jaltevio.podcast.ui

import java.util.UUID

/**
 * The data subclasses leave id out of equals, so two events with equal arguments compare equal
 * despite different ids.
 */
sealed class NavigationEvent(val id: UUID = UUID.randomUUID()) {
    data class NavigateToPodcast(val channelId: String) : NavigationEvent()
    data class NavigateToEpisode(val episodeId: String, val source: Int) : NavigationEvent()
}
