/*
 * Holds a response with a request id, a process time and an untyped JSON result array.
 */
package com.jaltevio.data.news.remote.model

import com.google.gson.JsonArray
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MantisDataResponseDto(
    val awsRequestId: String,
    val processTime: String,
    val result: JsonArray
)
