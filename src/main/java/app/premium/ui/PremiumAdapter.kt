/*
 * RecyclerView adapter for the premium screen's item list. getItemViewType maps each ListItem
 * subtype to a view-type code, and onCreateViewHolder maps that code back to a holder class, so
 * the two tables must stay in step. Actions from content holders leave the adapter as
 * PremiumNavigation values through actionFlow. setItems replaces the whole list.
 */
package app.premium.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listitem.ListItem
import app.navigation.AppLayouts
import app.premium.binding.PremiumSubscriptionBinding
import app.view.extensions.inflate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import premium.BaseHolder
import premium.MarginTextHolder
import premium.PremiumContentHolder
import premium.PremiumFeatureHolder
import premium.PremiumHeadHolder
import premium.SubscribedHolder
import premium.SubscriptionFooterHolder

class PremiumAdapter(
    private val isAlt: Boolean,
    private val isAdLite: Boolean,
) : RecyclerView.Adapter<BaseHolder>() {

    /**
     * Created with no replay or extra buffer, so emit suspends until each current collector takes
     * the value, and values emitted while nothing collects are lost.
     */
    private val actions = MutableSharedFlow<PremiumNavigation>()

    val actionFlow: Flow<PremiumNavigation>
        get() = actions.asSharedFlow()

    private var items: MutableList<ListItem> = mutableListOf()

    /**
     * A ContentItem takes one span and every other type takes two, so with a span count of two,
     * content items pair up per row.
     */
    fun getSpanSize(position: Int): Int = when (items[position]) {
        is ListItem.ContentItem -> 1
        ListItem.AdFreeItem -> 2
        ListItem.HeadView -> 2
        is ListItem.LabelItem -> 2
        is ListItem.FeatureItem -> 2
        is ListItem.SubscriptionOfferingsItem -> 2
    }

    override fun getItemCount(): Int = items.size

    /**
     * Holds the collecting coroutine for each content holder so a rebind can cancel the earlier
     * one; an entry stays until that holder is bound again.
     */
    private val holderJobs = mutableMapOf<PremiumContentHolder, Job>()

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.bind(items[position], isAlt)

        // Content holders forward their actions to actionFlow, with consecutive repeats dropped;
        // a rebound holder's earlier collection is cancelled.
        if (holder is PremiumContentHolder) {
            holderJobs.remove(holder)?.cancel()
            // Each bind launches in a new Main-dispatcher scope, and the Job stored here is the
            // only handle that stops it.
            holderJobs[holder] = CoroutineScope(Dispatchers.Main).launch {
                holder.subscribedContent.merge().distinctUntilChanged().collect { action ->
                    actions.emit(action)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ListItem.ContentItem -> 0
            is ListItem.FeatureItem -> 1
            is ListItem.LabelItem -> 2
            ListItem.HeadView -> 3
            is ListItem.AdFreeItem -> 4
            is ListItem.SubscriptionOfferingsItem -> 5
        }
    }

    /**
     * View-type codes 0 to 5 mirror getItemViewType; any other code throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            0 -> PremiumContentHolder(parent.inflate(AppLayouts.view_premium_content))
            1 -> PremiumFeatureHolder(parent.inflate(AppLayouts.view_premium_feature))
            2 -> MarginTextHolder(parent.inflate(AppLayouts.view_premium_label))
            3 -> PremiumHeadHolder(parent.inflate(AppLayouts.view_container_premium_head))
            4 -> SubscriptionFooterHolder(parent.inflate(AppLayouts.view_premium_ad_free), isAdLite)
            5 -> SubscribedHolder(
                PremiumSubscriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> throw IllegalArgumentException("unknown viewType $viewType")
        }
    }

    fun setItems(premiumItems: List<ListItem>) {
        // The same list instance is cleared and refilled, so the caller's elements are copied in
        // and later changes to the caller's list do not reach the adapter.
        items.clear()
        items.addAll(premiumItems)
        notifyItemRangeChanged(0, premiumItems.size)
    }

    companion object
}
