/*
 * Parcelable tweet media. An entity built without arguments is a "photo" with an empty URL and no
 * VideoInfo, and VideoInfo's own defaults are 0 ms and an empty URL.
 */
package com.jaltevio.domain.model.content.tweet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A photo, video or animated GIF attached to a tweet; videoInfo is set for the last two.
 */
@Parcelize
data class MediaEntity(
    val type: String = "photo",
    val mediaUrlHttps: String = "",
    val videoInfo: VideoInfo? = null,
) : Parcelable {
    @Parcelize
    data class VideoInfo(
        val durationMillis: Long = 0,
        val url: String = "",
    ) : Parcelable
}
