/*
 * Rebuilds the player screen's three navigation arguments, articleUi, topic and content, from
 * either a Bundle or a SavedStateHandle. Both factories check the keys in the same order and throw
 * on the first problem they find. A missing key, an argument type that is neither Parcelable nor
 * Serializable, or a null articleUi or content each give an exception. topic must be present as a
 * key but may hold null, so it is the only nullable field.
 */
package com.jaltevio.video.defaultplayer

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * Holds the arguments once they pass the checks; articleUi and content are never null here, but
 * topic may be.
 */
data class DefaultVideoPlayerFragmentArgs(
    val articleUi: ArticleUi,
    val topic: Topic?,
    val content: Content,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DefaultVideoPlayerFragmentArgs {
            // Points the bundle at this class's loader before any read, so stored Parcelable or
            // Serializable values can be turned back into the app's own classes.
            bundle.classLoader = DefaultVideoPlayerFragmentArgs::class.java.classLoader
            val __articleUi: ArticleUi?
            if (!bundle.containsKey("articleUi")) {
                throw IllegalArgumentException("Required argument \"articleUi\" is missing and does not have an android:defaultValue")
            } else {
                // The check looks only at the declared class, not at the stored value, so it gives
                // the same answer on every call; it fails only if ArticleUi implements neither
                // interface.
                if (!Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) && !Serializable::class.java.isAssignableFrom(
                        ArticleUi::class.java
                    )
                ) {
                    throw UnsupportedOperationException(ArticleUi::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // The cast is nullable, so a stored null passes here and is rejected just
                    // below; a value of another type throws ClassCastException instead.
                    __articleUi = bundle.get("articleUi") as ArticleUi?
                    if (__articleUi == null) {
                        throw IllegalArgumentException("Argument \"articleUi\" is marked as non-null but was passed a null value.")
                    } else {
                        // Reached only once articleUi is known to be non-null, so every later
                        // check sits inside this branch.
                        val __topic: Topic?
                        if (!bundle.containsKey("topic")) {
                            throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
                        } else {
                            if (!Parcelable::class.java.isAssignableFrom(Topic::class.java) && !Serializable::class.java.isAssignableFrom(
                                    Topic::class.java
                                )
                            ) {
                                throw UnsupportedOperationException(Topic::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                            } else {
                                // Unlike articleUi and content, a null topic is accepted and
                                // passed through unchanged.
                                __topic = bundle.get("topic") as Topic?
                                val __content: Content?
                                if (!bundle.containsKey("content")) {
                                    throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
                                } else {
                                    if (!Parcelable::class.java.isAssignableFrom(Content::class.java) && !Serializable::class.java.isAssignableFrom(
                                            Content::class.java
                                        )
                                    ) {
                                        throw UnsupportedOperationException(Content::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                    } else {
                                        __content = bundle.get("content") as Content?
                                        return if (__content == null) {
                                            throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
                                        } else {
                                            DefaultVideoPlayerFragmentArgs(__articleUi, __topic, __content)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DefaultVideoPlayerFragmentArgs {
            val __articleUi: ArticleUi?
            if (!savedStateHandle.contains("articleUi")) {
                throw IllegalArgumentException("Required argument \"articleUi\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) && !Serializable::class.java.isAssignableFrom(
                        ArticleUi::class.java
                    )
                ) {
                    throw UnsupportedOperationException(ArticleUi::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // A key that is present but holds null comes back as null here and is rejected
                    // on the next line.
                    __articleUi = savedStateHandle.get<ArticleUi?>("articleUi")
                    if (__articleUi == null) {
                        throw IllegalArgumentException("Argument \"articleUi\" is marked as non-null but was passed a null value")
                    } else {
                        val __topic: Topic?
                        if (!savedStateHandle.contains("topic")) {
                            throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
                        } else {
                            if (!Parcelable::class.java.isAssignableFrom(Topic::class.java) && !Serializable::class.java.isAssignableFrom(
                                    Topic::class.java
                                )
                            ) {
                                throw UnsupportedOperationException(Topic::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                            } else {
                                // As in fromBundle, topic may come back null and is kept as it is.
                                __topic = savedStateHandle.get<Topic?>("topic")
                                val __content: Content?
                                if (!savedStateHandle.contains("content")) {
                                    throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
                                } else {
                                    if (!Parcelable::class.java.isAssignableFrom(Content::class.java) && !Serializable::class.java.isAssignableFrom(
                                            Content::class.java
                                        )
                                    ) {
                                        throw UnsupportedOperationException(Content::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                    } else {
                                        // content gets the same present-and-non-null rule as
                                        // articleUi.
                                        __content = savedStateHandle.get<Content?>("content")
                                        return if (__content == null) {
                                            throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value")
                                        } else {
                                            DefaultVideoPlayerFragmentArgs(__articleUi, __topic, __content)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
