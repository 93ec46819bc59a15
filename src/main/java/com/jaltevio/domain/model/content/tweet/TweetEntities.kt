package com.jaltevio.domain.model.content.tweet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The marked-up parts of a tweet's text and its media.
 */
@Parcelize
data class TweetEntities(
    val hashtags: List<HashtagEntity> = emptyList(),
    val media: List<MediaEntity> = emptyList(),
) : Parcelable
