/*
 * Stand-in for JW Player's SDK player configuration (not served): the playlist and autostart.
 */
package com.jwplayer.pub.api.configuration

import com.jwplayer.pub.api.media.playlists.PlaylistItem

class PlayerConfig private constructor(val playlist: List<PlaylistItem>, val autostart: Boolean) {
    class Builder {
        private var playlist: List<PlaylistItem> = emptyList()
        private var autostart = false

        fun playlist(playlist: List<PlaylistItem>) = apply { this.playlist = playlist }
        fun autostart(autostart: Boolean) = apply { this.autostart = autostart }
        fun build() = PlayerConfig(playlist, autostart)
    }
}
