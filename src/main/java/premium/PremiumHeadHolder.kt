/*
 * Inflates the premium header into a ViewStub on first bind, choosing the alt or standard layout
 * from isAlt; the item itself is not read.
 */
package premium

import android.view.View
import android.view.ViewStub
import app.listitem.ListItem
import app.navigation.AppIds
import app.navigation.AppLayouts

class PremiumHeadHolder(view: View) : BaseHolder(view) {

    private val stub: ViewStub? = itemView.findViewById(AppIds.viewStub)
    private var inflatedView: View? = null

    override fun bind(item: ListItem, isAlt: Boolean) {
        val id = when (isAlt) {
            true -> AppLayouts.view_premium_head_alt
            else -> AppLayouts.view_premium_head
        }

        // A ViewStub can be inflated only once, so later binds keep the layout picked first even
        // if isAlt changes; when no stub is found, nothing is inflated.
        if (inflatedView == null) {
            stub?.let { viewStub ->
                viewStub.layoutResource = id
                inflatedView = viewStub.inflate()
            }
        }
    }
}
