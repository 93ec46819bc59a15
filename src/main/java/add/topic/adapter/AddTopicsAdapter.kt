/*
 * Feeds a RecyclerView from one flat list of group headers and topic rows, picking a holder kind
 * from each item's subtype. Clicks on each topic holder's checkbox are collected in holderScope
 * and re-emitted on one shared flow, which callers read through asFlow. The scope is cancelled on
 * detach and replaced on the next attach. The list is changed by replaceAll, setTopics and
 * removeTopicItem, and each of them notifies the view of its changes.
 */
package add.topic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.edit.ui.add.AddEvent
import com.jaltevio.edit.ui.add.TopicListItem as AddTopicItem
import com.jaltevio.edit.ui.add.NewsUserIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import topics.ItemAddTopicBinding
import topics.ItemAddTopicHeaderBinding

class AddTopicsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), NewsUserIntent {

    private var topics: MutableList<AddTopicItem> = ArrayList()
    /**
     * This flow has no replay and no buffer, so an event emitted with no collector is dropped, and
     * emit suspends until current collectors take the event.
     */
    private val topicEvents = MutableSharedFlow<AddEvent>()
    /**
     * SupervisorJob keeps one failing click collector from cancelling the others. The field is a
     * var so that a cancelled scope can be swapped out.
     */
    private var holderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A cancelled scope stays inactive and launches nothing, so after a detach the re-attach
        // needs a new scope.
        if (!holderScope.isActive) {
            holderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        holderScope.cancel()
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when needs no else because these two subtypes cover the item type. A header gives
        // ordinal 0 and a topic gives ordinal 1.
        return when(val item = topics[position]) {
            is AddTopicItem.TopicHeader -> AddTopicViewType.ADD_TOPIC_HEADER.ordinal
            is AddTopicItem.TopicItem -> AddTopicViewType.ADD_TOPIC_ITEM.ordinal
        }
    }

    fun replaceAll(topics: List<AddTopicItem>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not reach it.
        this.topics.clear()
        this.topics.addAll(topics)
        notifyDataSetChanged()
    }

    fun removeTopicItem(item: AddTopicItem.TopicItem) {
        // The index is taken before removal because notifyItemRemoved needs the old position. An
        // item that is missing notifies nothing, but the header check below still runs.
        val itemIndex = topics.indexOf(item)
        if (itemIndex > -1) {
            val removed = topics.remove(item)
            if (removed) {
                this.notifyItemRemoved(itemIndex)
            }
        }
        // Drop the group's header once its last topic is gone
        val key = item.groupKey
        // Example: removing the only topic of group g from [header g, topic g, header h] leaves no
        // topic with key g. The header at index 0 is then removed and notified, which leaves
        // [header h].
        val hasAnyTopicsForHeader = topics.any { it is AddTopicItem.TopicItem && it.groupKey == key }
        if (!hasAnyTopicsForHeader) {
            val headerIndex = topics.indexOfFirst { it is AddTopicItem.TopicHeader && it.groupKey == key }
            if (headerIndex > -1) {
                topics.removeAt(headerIndex)
                this.notifyItemRemoved(headerIndex)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = topics[position]
        // The casts hold because getItemViewType chose this holder's type from the item at the
        // same position.
        when(holder.itemViewType) {
            AddTopicViewType.ADD_TOPIC_ITEM.ordinal -> (holder as AddTopicItemViewHolder).bind(topic = item as AddTopicItem.TopicItem)
            AddTopicViewType.ADD_TOPIC_HEADER.ordinal -> (holder as AddTopicHeaderViewHolder).bind(topicHeader = item as AddTopicItem.TopicHeader)
            else -> throw IllegalArgumentException("Unknown view type: ${holder.itemViewType}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AddTopicViewType.ADD_TOPIC_ITEM.ordinal -> {
                // attachToParent is false because RecyclerView adds the view to the parent itself.
                val binding = ItemAddTopicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val viewHolder = AddTopicItemViewHolder(binding)
                // Forward this holder's clicks to the adapter's events until the adapter is detached
                holderScope.launch {
                    // This runs on the main dispatcher while holderScope lives. A suspended emit
                    // holds back this holder's later clicks.
                    viewHolder.getTopicClicks().collect {
                        this@AddTopicsAdapter.topicEvents.emit(it)
                    }
                }
                viewHolder
            }
            AddTopicViewType.ADD_TOPIC_HEADER.ordinal -> {
                val binding = ItemAddTopicHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AddTopicHeaderViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun isHeader(position: Int): Boolean {
        // This reads the same list as getItemViewType, and a position outside it throws.
        return topics[position] is AddTopicItem.TopicHeader
    }

    fun setTopics(filterList: List<AddTopicItem>) {
        // This replaces the list with a copy of the given one instead of refilling the current
        // list, and the whole view is redrawn either way.
        this.topics = filterList.toMutableList()
        notifyDataSetChanged()
    }
    /**
     * Callers get a read-only view, so only the adapter can emit events.
     */
    fun asFlow(): Flow<AddEvent> = topicEvents.asSharedFlow()

}
