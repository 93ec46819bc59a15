/*
 * Binds a premium feature row: an icon drawable from the item's resource id, a title and text from
 * string resources, and an icon background and tint chosen by the alt flag. Unlike the content
 * card, it has no click handling and no state beyond its three views.
 */
package premium

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listitem.ListItem
import app.navigation.AppIds
import app.resources.ColorRes
import app.resources.Drawables
import app.view.extensions.getColor as getThemeColor
import androidx.appcompat.content.res.AppCompatResources as DrawableUtils

class PremiumFeatureHolder(view: View) : BaseHolder(view) {

    private val iconView = itemView.requireViewById<ImageView>(AppIds.ivFeatureIcon)
    private val titleView = itemView.requireViewById<TextView>(AppIds.lblPremiumFeatureTitle)
    private val textView = itemView.requireViewById<TextView>(AppIds.lblPremiumFeatureText)

    override fun bind(item: ListItem, isAlt: Boolean) {
        // The unchecked cast means bind only accepts a FeatureItem; any other ListItem throws
        // ClassCastException.
        item as ListItem.FeatureItem
        applyBackground(isAlt)
        val resources = itemView.resources

        val iconDrawable = DrawableUtils.getDrawable(itemView.context, item.iconResId)
        iconView.setImageDrawable(iconDrawable)

        titleView.text = resources.getString(item.title)
        textView.text = resources.getString(item.text)
    }

    /**
     * Only the icon is themed: alt uses a bordered circle with the premium highlighted tint,
     * otherwise a rounded decorative fill with the decorative foreground tint. Both branches set
     * the background and the tint, so a rebind replaces the earlier scheme.
     */
    private fun applyBackground(isAlt: Boolean) {
        when (isAlt) {
            true -> {
                iconView.background =
                    ContextCompat.getDrawable(itemView.context, Drawables.shape_premium_circle_with_border)

                iconView.setColorFilter(itemView.context.getThemeColor(ColorRes.PremiumLayer_HighlightedForeground))
            }

            else -> {
                iconView.background =
                    ContextCompat.getDrawable(itemView.context, Drawables.shape_rounded_decorative_five_layer_fill)

                iconView.setColorFilter(itemView.context.getThemeColor(ColorRes.DecorativeFiveLayer_Foreground))
            }
        }
    }
}
