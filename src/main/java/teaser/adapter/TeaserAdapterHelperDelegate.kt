/*
 * Supplies the user state, span counts, page name, ad style and date formatting that
 * TeaserAdapterHelper reads through Kotlin delegation.
 */
package teaser.adapter

import app.subscription.HighlightStyle

interface TeaserAdapterHelperDelegate {
    val isLoggedIn: Boolean
    val adConfig: HighlightStyle
    val isSubscribed: Boolean
    val isTabletLayout: Boolean
    val fullSpanCount: Int
    val halfSpanCount: Int
    val spanCount: Int
    val subscriptionCheck: () -> Boolean
    val pageName: String
    val dateFormatter: (Long) -> String
}
