/*
 * Rebuilds the single-topic screen's navigation arguments from a Bundle. fromBundle reads topicKey
 * and activityTitle as strings and entry as a TopicEntry, and throws IllegalArgumentException when
 * any of them is missing or null. position is optional and falls back to 0.
 */
package com.jaltevio.topic.ui.single

import android.os.Bundle
import android.os.Parcelable
import com.jaltevio.domain.model.TopicEntry
import androidx.navigation.NavArgs
import java.io.Serializable

data class SingleTopicFragmentArgs(
    val topicKey: String,
    val activityTitle: String,
    val entry: TopicEntry,
    val position: Int = 0
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SingleTopicFragmentArgs {
            // The class loader is set before any key is read so that the bundle can unmarshal the
            // TopicEntry object when entry is fetched.
            bundle.setClassLoader(SingleTopicFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("topicKey")) {
                throw IllegalArgumentException("Required argument \"topicKey\" is missing and does not have an android:defaultValue")
            }
            val topicKey = bundle.getString("topicKey")
                ?: throw IllegalArgumentException("Argument \"topicKey\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("activityTitle")) {
                throw IllegalArgumentException("Required argument \"activityTitle\" is missing and does not have an android:defaultValue")
            }
            val activityTitle = bundle.getString("activityTitle")
                ?: throw IllegalArgumentException("Argument \"activityTitle\" is marked as non-null but was passed a null value.")
            // For example, a bundle with no position key gives position 0, the same value as the
            // constructor default.
            val position = if (bundle.containsKey("position")) bundle.getInt("position") else 0
            if (!bundle.containsKey("entry")) {
                throw IllegalArgumentException("Required argument \"entry\" is missing and does not have an android:defaultValue")
            }
            // This is a run-time check that TopicEntry can be stored in a Bundle at all. If it
            // cannot, UnsupportedOperationException is thrown before entry is read.
            if (!Parcelable::class.java.isAssignableFrom(TopicEntry::class.java) &&
                !Serializable::class.java.isAssignableFrom(TopicEntry::class.java)
            ) {
                throw UnsupportedOperationException(
                    TopicEntry::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // bundle.get returns an untyped value. Casting to a nullable type lets a stored null
            // reach the elvis branch and raise the non-null error instead of failing in the cast.
            val entry = bundle.get("entry") as TopicEntry?
                ?: throw IllegalArgumentException("Argument \"entry\" is marked as non-null but was passed a null value.")
            return SingleTopicFragmentArgs(topicKey, activityTitle, entry, position)
        }
    }
}
