/*
 * Shows a reorderable list of topics in a RecyclerView and turns each row's delete clicks and drag
 * touches into events on one shared flow. Rows are bound from the adapter's own topics list, which
 * moveTopic reorders in place. Every holder's event flow is collected in a main-thread scope that
 * lives while the adapter is attached to a RecyclerView.
 */
package app.manage.topics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.Topic
import com.jaltevio.edit.ui.manage.ManageTopicsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import topics.ManageTopicItemBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

internal class ManageTopicsAdapter :
    ListAdapter<Topic, TopicViewHolder>(TopicDiffCallback()) {

    /**
     * Backing list for binding and item count; adapter positions index straight into it.
     */
    var topics: MutableList<Topic> = mutableListOf()
    /**
     * With no replay or buffer, events emitted while nothing collects getTopicMoveFlow are not
     * kept.
     */
    private val topicMoves = MutableSharedFlow<ManageTopicsEvent>()
    private var holderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Detaching cancels the scope, so a reattach needs a fresh one before new holders launch
        // into it.
        if (!holderScope.isActive) {
            holderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        holderScope.cancel()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemBinding = ManageTopicItemBinding.inflate(layoutInflater, parent, false)
        val topicViewHolder = TopicViewHolder(itemBinding)
        // Each holder's clicks and drags are forwarded into the shared move flow; the launched
        // scope is cancelled when the adapter is detached from its RecyclerView.
        holderScope.launch {
            topicViewHolder.getTopicClicks().collect(topicMoves::emit)
        }
        return topicViewHolder
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val current = topics[position]
        holder.bind(current)
    }

    fun moveTopic(fromPosition: Int, toPosition: Int) {
        // Example: moving from 0 to 2 in [A, B, C] removes A giving [B, C], then inserts at index
        // 2 giving [B, C, A].
        val movingTopic = topics[fromPosition]
        topics.apply {
            removeAt(fromPosition)
            add(toPosition, movingTopic)
        }
    }

    fun getTopicMoveFlow(): Flow<ManageTopicsEvent> = topicMoves.asSharedFlow()

    override fun getItemCount() = topics.size
}
