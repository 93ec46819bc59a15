/*
 * Shows footer text chosen by the constructor's isAdLite flag; bind ignores both its item and
 * isAlt, so every bind of a holder sets the same text.
 */
package premium

import android.view.View
import android.widget.TextView
import app.listitem.ListItem
import app.navigation.AppIds
import app.subscription.ids.StringIds

open class SubscriptionFooterHolder(view: View, val isAdLite: Boolean) : BaseHolder(view) {

    private val footerText = view.requireViewById<TextView>(AppIds.root)

    override fun bind(item: ListItem, isAlt: Boolean) {
        footerText.text = when (isAdLite) {
            true -> itemView.resources.getString(StringIds.subscription_footer_ad_lite)
            else -> itemView.resources.getString(StringIds.subscription_footer_text)
        }
    }
}
