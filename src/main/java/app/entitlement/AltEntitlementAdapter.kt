/*
 * Shows EntitlementItem rows in a RecyclerView, cycling through four row layouts by position.
 * getItemViewType maps each position to one of four types. onCreateViewHolder inflates the
 * matching layout and wraps it in the matching holder. onBindViewHolder then fills the title and
 * subtitle from the item's string resources. All four holders share the base binding.
 */
package app.entitlement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.subscription.ids.LayoutIds
import app.subscription.ids.ViewIds

class AltEntitlementAdapter(
  private val items: List<EntitlementItem>
) : RecyclerView.Adapter<AltEntitlementAdapter.BaseEntitlementViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEntitlementViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Any type above 2 falls to the fourth layout; getItemViewType only yields 0 to 3, so that
    // branch means type 3.
    val layoutRes = when (viewType) {
      0 -> LayoutIds.view_entitlement_alt_item_1
      1 -> LayoutIds.view_entitlement_alt_item_2
      2 -> LayoutIds.view_entitlement_alt_item_3
      else -> LayoutIds.view_entitlement_alt_item_4
    }

    val view = inflater.inflate(layoutRes, parent, false)
    return when (viewType) {
      0 -> AltEntitlementViewHolder1(view)
      1 -> AltEntitlementViewHolder2(view)
      2 -> AltEntitlementViewHolder3(view)
      else -> AltEntitlementViewHolder4(view)
    }
  }

  override fun onBindViewHolder(holder: BaseEntitlementViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun getItemCount(): Int = items.size

  /**
   * Types repeat in order along the list: position 5 gives 5 % 4 = 1, the second layout, and
   * position 8 gives 0, the first.
   */
  override fun getItemViewType(position: Int): Int = position % VIEW_TYPE_COUNT

  abstract class BaseEntitlementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * requireViewById throws if the view is absent, so each of the four alt layouts must contain
     * both text views.
     */
    private val title: TextView = itemView.requireViewById(ViewIds.tvEntitlementTitle)
    private val subtitle: TextView = itemView.requireViewById(ViewIds.tvEntitlementSubtitle)

    open fun bind(entitlementItem: EntitlementItem) {
      val context = itemView.context
      title.text = context.getString(entitlementItem.titleStringResId)
      subtitle.text = context.getString(entitlementItem.descriptionStringResId)
    }
  }

  class AltEntitlementViewHolder1(itemView: View) : BaseEntitlementViewHolder(itemView)
  class AltEntitlementViewHolder2(itemView: View) : BaseEntitlementViewHolder(itemView)
  class AltEntitlementViewHolder3(itemView: View) : BaseEntitlementViewHolder(itemView)

  class AltEntitlementViewHolder4(itemView: View) : BaseEntitlementViewHolder(itemView)

  companion object {
    private const val VIEW_TYPE_COUNT = 4
  }
}
