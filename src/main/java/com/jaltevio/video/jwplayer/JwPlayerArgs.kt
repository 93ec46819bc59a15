/*
 * Rebuilds the video screen's arguments from a bundle or a saved-state handle, requiring the
 * article and the content and allowing the topic to be absent.
 */
package com.jaltevio.video.jwplayer

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content

/**
 * The JW video screen's navigation arguments, under the keys the other video screens use: the
 * article, its topic (may be null) and the video content.
 */
data class JwPlayerArgs(
    val articleUi: ArticleUi,
    val topic: Topic?,
    val content: Content,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JwPlayerArgs {
            // Set before reading, so getParcelable can find the app's Parcelable classes.
            bundle.classLoader = JwPlayerArgs::class.java.classLoader
            // A missing articleUi or content throws IllegalArgumentException with the quoted
            // message; a missing topic becomes null.
            @Suppress("DEPRECATION")
            return JwPlayerArgs(
                requireNotNull(bundle.getParcelable("articleUi")) { "Argument \"articleUi\" is missing" },
                bundle.getParcelable("topic"),
                requireNotNull(bundle.getParcelable("content")) { "Argument \"content\" is missing" },
            )
        }

        /**
         * Reads the same three keys from a SavedStateHandle, with the same required and optional
         * rules.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): JwPlayerArgs =
            JwPlayerArgs(
                requireNotNull(savedStateHandle.get<ArticleUi>("articleUi")) { "Argument \"articleUi\" is missing" },
                savedStateHandle.get<Topic>("topic"),
                requireNotNull(savedStateHandle.get<Content>("content")) { "Argument \"content\" is missing" },
            )
    }
}
