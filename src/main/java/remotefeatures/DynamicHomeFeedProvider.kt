/*
 * Declares one Flow property; implementations decide how and when it emits.
 */
package remotefeatures

import com.jaltevio.domain.api.remotefeatures.DynamicHomeFeed
import kotlinx.coroutines.flow.Flow

/**
 * The home feed chosen by the `dynamic-homefeed` remote feature; null while it is off or unset.
 */
interface DynamicHomeFeedProvider {
    val dynamicHomeFeed: Flow<DynamicHomeFeed?>
}
