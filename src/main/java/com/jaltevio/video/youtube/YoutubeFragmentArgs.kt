/*
 * Holds the three navigation arguments for the YouTube screen and rebuilds them from either a
 * Bundle or a SavedStateHandle. Both readers take the keys in the same order: articleUi, topic,
 * then content. Each reader throws on the first problem it meets, so an error in a later key is
 * only reported once the earlier keys pass. All three keys must be present. articleUi and content
 * must also be non-null, while a stored null is accepted for topic.
 */
package com.jaltevio.video.youtube

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content

/**
 * topic is the only nullable property, which matches the readers below: they reject a stored null
 * for the other two arguments.
 */
data class YoutubeFragmentArgs(
        val articleUi: ArticleUi,
        val topic: Topic?,
        val content: Content
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): YoutubeFragmentArgs {
            // Set before any get so the bundle unparcels the argument classes with this class's
            // own loader rather than a default one.
            bundle.classLoader = YoutubeFragmentArgs::class.java.classLoader
            val __articleUi: ArticleUi?
            if (bundle.containsKey("articleUi")) {
                // The check looks at the declared class, not at the stored value, so its outcome
                // is the same on every call; it only decides whether the cast below is attempted.
                if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) || java.io.Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    // A stored null passes this nullable cast and is rejected by the check that
                    // follows; a value of another type fails the cast itself.
                    __articleUi = bundle.get("articleUi") as ArticleUi?
                } else {
                    throw UnsupportedOperationException(ArticleUi::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__articleUi == null) {
                    throw IllegalArgumentException("Argument \"articleUi\" is marked as non-null but was passed a null value.")
                }
            } else {
                // An absent key and a key holding null are separate errors; this one is thrown
                // only when the key was never put.
                throw IllegalArgumentException("Required argument \"articleUi\" is missing and does not have an android:defaultValue")
            }
            val __topic: Topic?
            if (bundle.containsKey("topic")) {
                if (Parcelable::class.java.isAssignableFrom(Topic::class.java) || java.io.Serializable::class.java.isAssignableFrom(Topic::class.java)) {
                    // No null check follows, so a present key holding null yields topic = null.
                    __topic = bundle.get("topic") as Topic?
                } else {
                    throw UnsupportedOperationException(Topic::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Even though topic may be null, its key must still exist; an absent key throws
                // just as it does for the required arguments.
                throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
            }
            val __content: Content?
            if (bundle.containsKey("content")) {
                if (Parcelable::class.java.isAssignableFrom(Content::class.java) || java.io.Serializable::class.java.isAssignableFrom(Content::class.java)) {
                    __content = bundle.get("content") as Content?
                } else {
                    throw UnsupportedOperationException(Content::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__content == null) {
                    throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three reads have succeeded.
            return YoutubeFragmentArgs(__articleUi, __topic, __content)
        }

        /**
         * Applies the same rules as fromBundle, but has no class-loader step, and its null-value
         * messages drop the trailing period.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): YoutubeFragmentArgs {
            val __articleUi: ArticleUi?
            if (savedStateHandle.contains("articleUi")) {
                if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) || java.io.Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    __articleUi = savedStateHandle.get<ArticleUi>("articleUi")
                } else {
                    throw UnsupportedOperationException(ArticleUi::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__articleUi == null) {
                    throw IllegalArgumentException("Argument \"articleUi\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"articleUi\" is missing and does not have an android:defaultValue")
            }
            val __topic: Topic?
            if (savedStateHandle.contains("topic")) {
                if (Parcelable::class.java.isAssignableFrom(Topic::class.java) || java.io.Serializable::class.java.isAssignableFrom(Topic::class.java)) {
                    // As with the Bundle reader, a stored null for topic is accepted here.
                    __topic = savedStateHandle.get<Topic>("topic")
                } else {
                    throw UnsupportedOperationException(Topic::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
            }
            val __content: Content?
            if (savedStateHandle.contains("content")) {
                if (Parcelable::class.java.isAssignableFrom(Content::class.java) || java.io.Serializable::class.java.isAssignableFrom(Content::class.java)) {
                    __content = savedStateHandle.get<Content>("content")
                } else {
                    throw UnsupportedOperationException(Content::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__content == null) {
                    throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three keys are present and the non-null arguments are set.
            return YoutubeFragmentArgs(__articleUi, __topic, __content)
        }
    }
}
