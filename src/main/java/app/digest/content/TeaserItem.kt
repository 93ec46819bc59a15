/*
 * Models the rows of a teaser list as a closed set of items: a header with subscription state,
 * audience and texts, content rows with access flags, and three stateless markers. Because
 * TeaserItem is sealed, a when over it can be exhaustive.
 */
package app.digest.content

import app.features.Audience

sealed interface TeaserItem {

    data class HeaderItem(
        val isSubscribed: Boolean,
        val theme: Audience,
        val title: String,
        val subtitle: String,
    ) : TeaserItem

    data object HeadView : TeaserItem {

        override fun toString(): String = "HeadView"
    }

    /**
     * The user's login and subscription state sit next to what the item requires, so access can be
     * judged from the item alone.
     */
    data class ContentItem(
        val iconUrl: String,
        val title: String,
        val text: String,
        val url: String,
        val isLogged: Boolean,
        val isSubscribed: Boolean,
        val isRegistrationRequired: Boolean,
        val isSubscriptionRequired: Boolean,
    ) : TeaserItem

    data object FooterView : TeaserItem {

        override fun toString(): String = "FooterView"
    }

    data object LabelItem : TeaserItem {

        override fun toString(): String = "LabelItem"
    }
}
