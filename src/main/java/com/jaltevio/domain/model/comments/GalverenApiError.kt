package com.jaltevio.domain.model.comments

import kotlinx.serialization.Serializable

/** Error body the comments service sends with a failed request. */
@Serializable
data class GalverenApiError(val error: String = "")
