package com.jaltevio.data.news.remote.model

/**
 * An author's biography page.
 */
data class AuthorBioResponseDto(
    val id: Long?,
    val name: String?,
    val jobTitle: String?,
    val biography: String?,
    val imageUrl: String?,
)
