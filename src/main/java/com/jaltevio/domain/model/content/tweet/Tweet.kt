package com.jaltevio.domain.model.content.tweet

import com.jaltevio.domain.model.content.Content
import kotlinx.parcelize.Parcelize

/**
 * An embedded tweet; html is its stored embed markup, errorMessage stands in when it cannot be
 * shown.
 */
@Parcelize
data class Tweet(
    val id_long: Long = 0,
    val id_str: String = "",
    val full_text: String? = null,
    val user: User? = null,
    val created_at: String? = null,
    val entities: TweetEntities? = null,
    val html: String? = null,
    val errorMessage: String? = null,
) : Content(id_str)
