package app.listitem

import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * A sealed interface to represent the different types of items in the subscription section.
 * Each item type has its own specific data.
 */
sealed interface ListItem {


    /**
     * An ad-free offering item in the subscription list.
     */
    data object AdFreeItem : ListItem

    /**
     * A feature item in the subscription list.
     * @param iconResId The resource ID of the feature icon.
     * @param title The resource ID of the feature title.
     * @param text The resource ID of the feature text.
     */
    data class FeatureItem(val iconResId: Int, val title: Int, val text: Int) : ListItem

    /**
     * The head of the subscription section.
     */
    data object HeadView : ListItem

    /**
     * A label item in the subscription list.
     * @param labelResId The resource ID of the label to display.
     * @param shouldAddTopMargin Whether to add a top margin to the label.
     */
    data class LabelItem(val labelResId: Int, val shouldAddTopMargin: Boolean) : ListItem

    /**
     * A content item in the subscription list.
     * @param iconResId The resource ID of the content icon.
     * @param text The resource ID of the content text.
     * @param destination The destination for navigation.
     * @param targetUrl The target URL.
     * @param trigger The subscription trigger.
     * @param isSubscribed Whether the user is subscribed.
     * @param title The resource ID of the content title. Optional.
     * @param flavorEditName The name of the flavor edit.
     */
    data class ContentItem(
        val iconResId: Int,
        val title: Int = 0,
        val text: Int,
        val destination: String,
        val targetUrl: String,
        val trigger: SubscriptionTrigger,
        val isSubscribed: Boolean,
        val flavorEditName: String? = null
    ) : ListItem

    /**
     * A subscription offerings item in the subscription list.
     * @param isSubscribed Whether the user is subscribed.
     * @param publicationName The name of the publication.
     */
    data class SubscriptionOfferingsItem(
        val isSubscribed: Boolean,
        val publicationName: String
    ) : ListItem
}
