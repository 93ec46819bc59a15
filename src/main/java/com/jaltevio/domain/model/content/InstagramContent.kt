package com.jaltevio.domain.model.content

import kotlinx.parcelize.Parcelize

/**
 * An Instagram post as its embed HTML.
 */
@Parcelize
data class InstagramContent(
    override val id: String = "",
    val html: String = "",
) : Content(id)
