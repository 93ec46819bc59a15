package com.jaltevio.domain.model.content

import kotlinx.parcelize.Parcelize

/**
 * A web page embedded in the article by URL.
 */
@Parcelize
data class EmbeddedContent(
    override val id: String = "",
    val label: String = "",
    val title: String = "",
    val url: String = "",
) : Content(id)
