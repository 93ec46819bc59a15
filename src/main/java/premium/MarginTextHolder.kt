/*
 * Binds a LabelItem's string resource into the root TextView and, when the item asks for it, sets
 * the view's top margin to the viewMargin dimension.
 */
package premium

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.listitem.ListItem
import app.navigation.AppIds
import app.resources.Dimens

class MarginTextHolder(view: View) : BaseHolder(view) {

    private val textView = view.requireViewById<TextView>(AppIds.root)

    override fun bind(item: ListItem, isAlt: Boolean) {
        item as ListItem.LabelItem
        textView.text = itemView.resources.getString(item.labelResId)

        // A false flag leaves whatever top margin the view already has.
        if (item.shouldAddTopMargin) {
            applyTopMargin()
        }
    }

    private fun applyTopMargin() {
        // The cast requires the parent to supply MarginLayoutParams, and reassigning the params
        // afterwards makes the view request a layout with the new margin.
        val params = textView.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = itemView.context.resources.getDimensionPixelSize(Dimens.viewMargin)
        textView.layoutParams = params
    }
}
