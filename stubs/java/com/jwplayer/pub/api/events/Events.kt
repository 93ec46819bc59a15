/*
 * Stand-in for JW Player's SDK events (not served): the events the JW video screen listens to.
 */
package com.jwplayer.pub.api.events

import com.jwplayer.pub.api.media.playlists.ExternalMetadata

enum class EventType { READY, PLAY, PAUSE, COMPLETE, ERROR, EXTERNAL_METADATA }

class ReadyEvent

class PlayEvent

class PauseEvent

class CompleteEvent

class ErrorEvent(val message: String, val errorCode: Int)

class ExternalMetadataEvent(val externalMetadata: ExternalMetadata?)
