/*
 * Binds a group header row: it stores the header on the view's tag and shows its group name as the
 * title.
 */
package add.topic.adapter

import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.edit.ui.add.TopicListItem as AddTopicItem
import topics.ItemAddTopicHeaderBinding

class AddTopicHeaderViewHolder(private val binding: ItemAddTopicHeaderBinding): RecyclerView.ViewHolder(binding.root) {
    fun bind(topicHeader: AddTopicItem.TopicHeader) {
        itemView.tag = topicHeader
        binding.title.text = topicHeader.groupName
    }
}
