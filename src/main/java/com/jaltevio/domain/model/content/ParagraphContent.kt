/*
 * id comes last, so positional calls read (title, body, id). text is an alias of body.
 */
package com.jaltevio.domain.model.content

import kotlinx.parcelize.Parcelize

/**
 * A paragraph of body text (HTML); title is the optional sub-heading above it.
 */
@Parcelize
data class ParagraphContent(
    val title: String = "",
    val body: String = "",
    override val id: String = "",
) : Content(id) {
    val text: String get() = body
}
