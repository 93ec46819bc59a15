package homefeed

import com.jaltevio.domain.model.Topic

/**
 * A topic of the home feed with the number of its articles the feed shows.
 */
data class HomeFeedTopic(
    val topic: Topic,
    val presentingCount: Int,
)
