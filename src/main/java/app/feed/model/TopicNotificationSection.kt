/*
 * Holds a notification topic whose subscription flag is Compose state, so changing it recomposes
 * readers.
 */
package app.feed.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class TopicNotificationSection(
    val name: String,
    val pushSection: String? = "",
    var isSubscribed: MutableState<Boolean> = mutableStateOf(false)
)
