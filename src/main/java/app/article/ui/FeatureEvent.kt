/*
 * Subscription events are both an ArticleAction and a FeedEvent, adding the selected
 * SubscriptionTrigger to the view and position.
 */
package app.article.ui

import android.view.View
import com.jaltevio.domain.util.SubscriptionTrigger

sealed class FeatureEvent : ArticleAction() {
    data class Subscription(
        val view: View,
        override val position: Int,
        val selectedFeature: SubscriptionTrigger
    ) : FeatureEvent()
}
