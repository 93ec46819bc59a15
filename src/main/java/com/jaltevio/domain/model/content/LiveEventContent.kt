package com.jaltevio.domain.model.content

import kotlinx.parcelize.Parcelize

/**
 * A live blog shown from its URL.
 */
@Parcelize
data class LiveEventContent(
    val url: String = "",
    val liveURL: String = "",
) : Content(url)
