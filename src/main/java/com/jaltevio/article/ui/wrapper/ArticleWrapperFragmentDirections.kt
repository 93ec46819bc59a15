/*
 * Builds the navigation directions for the actions the article wrapper screen can take. Each
 * direction pairs a navigation action id with a Bundle holding its arguments. Callers reach them
 * only through the companion factory functions, which return private data classes typed as
 * NavDirections, so the argument keys stay inside this class. Each arguments getter fills a fresh
 * Bundle on every read. For each argument type it chooses Parcelable or Serializable storage at
 * runtime, and it throws when a type supports neither.
 */
package com.jaltevio.article.ui.wrapper

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import app.res.R
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only entry point, and the outer class
 * holds no state of its own.
 */
class ArticleWrapperFragmentDirections private constructor() {
    /**
     * As a data class, two instances with the same articleId compare equal and share a hash code.
     */
    private data class ActionComments(
        public val articleId: String
    ) : NavDirections {
        public override val actionId: Int = R.id.actionComments

        /**
         * This is computed on each access rather than stored, so every read returns a new Bundle.
         * The receiving destination must read the same "articleId" key.
         */
        public override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                result.putString("articleId", this.articleId)
                return result
            }
    }

    /**
     * This carries the same three arguments under the same keys as ActionYoutubeVideo and differs
     * only in actionId, so both destinations can read their arguments the same way.
     */
    private data class ActionDefaultVideoPlayer(
        public val articleUi: ArticleUi,
        public val topic: Topic?,
        public val content: Content
    ) : NavDirections {
        public override val actionId: Int = R.id.actionDefaultVideoPlayer

        @Suppress("CAST_NEVER_SUCCEEDS")
        public override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tested first, so a type that implements both interfaces is stored
                // as Parcelable. The test is on the declared class, not on the runtime object's
                // class.
                if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    result.putParcelable("articleUi", this.articleUi as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    result.putSerializable("articleUi", this.articleUi as Serializable)
                } else {
                    // This failure appears only when arguments is read, not when the direction is
                    // created through the factory.
                    throw UnsupportedOperationException(ArticleUi::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(Topic::class.java)) {
                    // The nullable cast lets a null topic through, so null is stored under "topic"
                    // and the receiver must accept a missing topic.
                    result.putParcelable("topic", this.topic as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Topic::class.java)) {
                    result.putSerializable("topic", this.topic as Serializable?)
                } else {
                    throw UnsupportedOperationException(Topic::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(Content::class.java)) {
                    result.putParcelable("content", this.content as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Content::class.java)) {
                    result.putSerializable("content", this.content as Serializable)
                } else {
                    throw UnsupportedOperationException(Content::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This sends a content item together with the topic name, which is stored as a plain string.
     */
    private data class ActionGallery(
        public val content: Content,
        public val topicName: String
    ) : NavDirections {
        public override val actionId: Int = R.id.actionGallery

        @Suppress("CAST_NEVER_SUCCEEDS")
        public override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Content::class.java)) {
                    result.putParcelable("content", this.content as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Content::class.java)) {
                    result.putSerializable("content", this.content as Serializable)
                } else {
                    throw UnsupportedOperationException(Content::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("topicName", this.topicName)
                return result
            }
    }

    /**
     * Only an ImageContent is accepted here, and it is stored under the "photo" key.
     */
    private data class ActionOpenSinglePhoto(
        public val photo: ImageContent
    ) : NavDirections {
        public override val actionId: Int = R.id.actionOpenSinglePhoto

        @Suppress("CAST_NEVER_SUCCEEDS")
        public override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ImageContent::class.java)) {
                    result.putParcelable("photo", this.photo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ImageContent::class.java)) {
                    result.putSerializable("photo", this.photo as Serializable)
                } else {
                    throw UnsupportedOperationException(ImageContent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionYoutubeVideo(
        public val articleUi: ArticleUi,
        public val topic: Topic?,
        public val content: Content
    ) : NavDirections {
        public override val actionId: Int = R.id.actionYoutubeVideo

        @Suppress("CAST_NEVER_SUCCEEDS")
        public override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    result.putParcelable("articleUi", this.articleUi as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    result.putSerializable("articleUi", this.articleUi as Serializable)
                } else {
                    throw UnsupportedOperationException(ArticleUi::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(Topic::class.java)) {
                    // As in ActionDefaultVideoPlayer, a null topic is stored as a null value under
                    // "topic" rather than being left out.
                    result.putParcelable("topic", this.topic as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Topic::class.java)) {
                    result.putSerializable("topic", this.topic as Serializable?)
                } else {
                    throw UnsupportedOperationException(Topic::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(Content::class.java)) {
                    result.putParcelable("content", this.content as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Content::class.java)) {
                    result.putSerializable("content", this.content as Serializable)
                } else {
                    throw UnsupportedOperationException(Content::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Each factory passes its arguments through unchanged without validating them, so a type that
     * is neither Parcelable nor Serializable fails only when the Bundle is built.
     */
    public companion object {
        public fun actionComments(articleId: String): NavDirections = ActionComments(articleId)

        public fun actionDefaultVideoPlayer(
            articleUi: ArticleUi,
            topic: Topic?,
            content: Content
        ): NavDirections = ActionDefaultVideoPlayer(articleUi, topic, content)

        public fun actionGallery(content: Content, topicName: String): NavDirections =
            ActionGallery(content, topicName)

        public fun actionOpenSinglePhoto(photo: ImageContent): NavDirections =
            ActionOpenSinglePhoto(photo)

        public fun actionYoutubeVideo(
            articleUi: ArticleUi,
            topic: Topic?,
            content: Content
        ): NavDirections = ActionYoutubeVideo(articleUi, topic, content)
    }
}
