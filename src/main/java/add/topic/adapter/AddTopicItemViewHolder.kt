/*
 * Binds a topic row with a checkbox and turns taps on that checkbox into add events for whichever
 * topic the row currently shows.
 */
package add.topic.adapter

import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.edit.ui.add.AddEvent
import com.jaltevio.edit.ui.add.TopicListItem as AddTopicItem
import belrabex.coroutines.throttleFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import topics.ItemAddTopicBinding
import reactivecircus.flowbinding.android.view.clicks

class AddTopicItemViewHolder(private val binding: ItemAddTopicBinding): RecyclerView.ViewHolder(binding.root) {

    fun bind(topic: AddTopicItem.TopicItem) {
        itemView.tag = topic
        // The box is reset on every bind, because a recycled view would otherwise keep the checked
        // state of the row it showed before.
        binding.checkBox.isChecked = false
        binding.nameLabel.text = topic.topicName
    }

    fun getTopicClicks(): Flow<AddEvent> =
            binding.checkBox.clicks().throttleFirst(500L).map {
                // The tag is read when the click happens, so a reused holder reports the topic
                // from its latest bind.
                val item = itemView.tag as AddTopicItem.TopicItem
                AddEvent.AddTopic(addTopicItem = item)
            }
}
