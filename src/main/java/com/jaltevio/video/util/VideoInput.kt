/*
 * Parcelable holder carrying an article, its optional topic and its video content together through
 * Android bundles.
 */
package com.jaltevio.video.util

import android.os.Parcelable
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.VideoContent
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoInput(
    val articleUi: ArticleUi,
    val topic: Topic?,
    val content: VideoContent
) : Parcelable
