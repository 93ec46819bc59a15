package com.jaltevio.domain.model.feliz

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the recommended-articles block: what to show and what to open.
 */
@Parcelize
data class UiRecommendedArticle(
    val id: String,
    val url: String,
    val title: String,
) : Parcelable
