/*
 * Binds a topic name into a row and exposes the row's delete clicks and drag-handle presses as one
 * merged event flow.
 */
package app.manage.topics

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.Topic
import com.jaltevio.edit.ui.manage.ManageTopicsEvent
import com.jaltevio.edit.ui.manage.ManageTopicsItem
import belrabex.coroutines.throttleFirst
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import topics.ManageTopicItemBinding
import reactivecircus.flowbinding.android.view.clicks
import reactivecircus.flowbinding.android.view.touches

@OptIn(ExperimentalCoroutinesApi::class)
class TopicViewHolder(private val binding: ManageTopicItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(topic: Topic) {
        // The tag holds the bound topic so getTopic reads whichever topic the holder shows when an
        // event fires, even after recycling.
        itemView.tag = topic
        binding.apply {
            nameLabel.text = topic.name
        }
    }

    /**
     * Valid only after bind has set the tag.
     */
    fun getTopic(): Topic = itemView.tag as Topic

    fun getTopicClicks(): Flow<ManageTopicsEvent> {
        val deleteEvents = binding.deleteButton.clicks()
            .throttleFirst(500)
            .map {
                val topic = getTopic()
                ManageTopicsEvent.Delete(ManageTopicsItem(topic.name, topic.key))
            }
        val dragEvents = binding.dragHandle.touches()
            .filter { it.actionMasked == MotionEvent.ACTION_DOWN }
            .map { ManageTopicsEvent.Drag(this) }
        return merge(deleteEvents, dragEvents)
    }
}
