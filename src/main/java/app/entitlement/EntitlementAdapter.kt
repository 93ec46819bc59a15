/*
 * Shows EntitlementItem rows in a RecyclerView using a single row layout and an Audience theme
 * fixed per adapter. onCreateViewHolder inflates the row. onBindViewHolder passes the item and
 * that theme to the holder, which sets the text, an icon drawable resolved with the theme, and
 * optional colors.
 */
package app.entitlement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.features.Audience
import app.subscription.ids.LayoutIds
import app.subscription.ids.ViewIds
// Aliased so the call is not shadowed by Context.getColor(Int)
import app.view.extensions.getColor as resolveColor
import app.view.extensions.getFlavoredDrawable

class EntitlementAdapter(
  private val items: List<EntitlementItem>,
  private val theme: Audience
  ) :
  RecyclerView.Adapter<EntitlementAdapter.EntitlementViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntitlementViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val v = inflater.inflate(LayoutIds.view_entitlement_item,parent,false)
    return EntitlementViewHolder(v)
  }

  override fun onBindViewHolder(holder: EntitlementViewHolder, position: Int) {
    holder.bind(items[position],theme)
  }

  override fun getItemCount() = items.size

  /**
   * requireViewById throws when the row layout lacks any of the icon, title or subtitle views, so
   * the holder fails at creation rather than at bind.
   */
  class EntitlementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val icon: AppCompatImageView = itemView.requireViewById(ViewIds.ivEntitlementIcon)
    private val title: TextView = itemView.requireViewById(ViewIds.tvEntitlementTitle)
    private val subtitle: TextView = itemView.requireViewById(ViewIds.tvEntitlementSubtitle)

    fun bind(entitlementItem: EntitlementItem, theme: Audience) {
      val context = itemView.context
      title.text = context.getString(entitlementItem.titleStringResId)
      subtitle.text = context.getString(entitlementItem.descriptionStringResId)

      // Both the icon resource id and the theme go into getFlavoredDrawable.
      val drawable = itemView.context.getFlavoredDrawable(entitlementItem.iconDrawableResId, theme)
      icon.setImageDrawable(drawable)
      // A null foreground id leaves both text colors untouched; a non-null id is resolved once per
      // view and applied to the title and subtitle alike.
      entitlementItem.colorForegroundResId?.let {
        subtitle.setTextColor(itemView.context.resolveColor(it))
        title.setTextColor(itemView.context.resolveColor(it))
      }
      // This colors only this row's itemView.
      entitlementItem.colorFillResId?.let { itemView.setBackgroundColor(itemView.context.resolveColor(it)) }
    }
  }
}
