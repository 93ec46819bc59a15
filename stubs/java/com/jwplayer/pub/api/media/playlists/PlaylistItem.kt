/*
 * Stand-in for JW Player's SDK playlist item (not served): the media's file, title and id.
 */
package com.jwplayer.pub.api.media.playlists

class PlaylistItem private constructor(val file: String?, val title: String?, val mediaId: String?) {
    class Builder {
        private var file: String? = null
        private var title: String? = null
        private var mediaId: String? = null

        fun file(file: String) = apply { this.file = file }
        fun title(title: String) = apply { this.title = title }
        fun mediaId(mediaId: String) = apply { this.mediaId = mediaId }
        fun build() = PlaylistItem(file, title, mediaId)
    }
}
