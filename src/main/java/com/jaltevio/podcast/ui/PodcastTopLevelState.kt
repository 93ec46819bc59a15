/*
 * Immutable state holding queued navigation events, an empty list by default.
 */
package com.jaltevio.podcast.ui

data class PodcastTopLevelState(
    val navEvents: List<NavigationEvent> = listOf()
)
