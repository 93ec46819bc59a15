package com.jaltevio.data.news.remote.model

/**
 * A config document read through NewsApi.getConfig: its meta data and raw settings.
 */
data class ConfigResponseDto(
    val meta: HomeConfigResponseDto.Meta?,
    val settings: Map<String, String>?,
)
