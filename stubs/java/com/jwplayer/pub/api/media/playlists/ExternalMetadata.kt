/*
 * Stand-in for JW Player's SDK external metadata (not served): a marker the player reports when
 * playback passes its time.
 */
package com.jwplayer.pub.api.media.playlists

class ExternalMetadata(val id: Int, val startTime: Double, val endTime: Double)
