/*
 * Metadata for one video: content URL, duration, ad unit, whether ads are allowed, the related
 * article, tags, brand-safety id and an extra string map.
 */
package com.jaltevio.video.defaultplayer

data class VideoPlayerConfig(
    val id: String,
    val title: String,
    val description: String,
    val url: String,
    val duration: Int,
    val videoAdUnitId: String,
    val articleId: String,
    val articleUrl: String?,
    val tags: String,
    val primaryTag: String?,
    val brandSafetyId: String,
    val shouldAllowAds: Boolean,
    val mantisData: Map<String, String>
)
