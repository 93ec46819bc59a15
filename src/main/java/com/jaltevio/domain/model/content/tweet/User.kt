package com.jaltevio.domain.model.content.tweet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The author of a tweet.
 */
@Parcelize
data class User(
    val name: String = "",
    val screen_name: String = "",
    val profile_image_url: String? = null,
    val profile_image_url_https: String? = null,
) : Parcelable
