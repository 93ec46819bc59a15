package com.jaltevio.domain.model.content.tweet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A hashtag and where it stands in the tweet text.
 */
@Parcelize
data class HashtagEntity(
    val text: String,
    val start: Int,
    val end: Int,
) : Parcelable
