/*
 * A serializable holder for one required message string; @Keep protects it from code shrinking.
 */
package com.jaltevio.domain.api.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class NewsApiErrorBody(val message: String)
