/*
 * Serializable request body with a single token string, keyed by its property name.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class GalverenUserLoginRequestBody(
    val token: String,
)
