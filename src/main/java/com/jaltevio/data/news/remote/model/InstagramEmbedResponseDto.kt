/*
 * Holds an Instagram embed reply with its HTML and thumbnail details; every field defaults to
 * null, and @Keep stops code shrinking from removing or renaming the class.
 */
package com.jaltevio.data.news.remote.model

import androidx.annotation.Keep

@Keep
data class InstagramEmbedResponseDto(
    val version: String? = null,
    val author_name: String? = null,
    val provider_name: String? = null,
    val provider_url: String? = null,
    val html: String? = null,
    val thumbnail_url: String? = null,
    val thumbnail_width: String? = null,
    val thumbnail_height: String? = null,
)
