/*
 * Matches topics by numeric id and treats them as unchanged while the name is equal.
 */
package app.manage.topics

import androidx.recyclerview.widget.DiffUtil
import com.jaltevio.domain.model.Topic

class TopicDiffCallback : DiffUtil.ItemCallback<Topic>() {
    override fun areItemsTheSame(oldItem: Topic, newItem: Topic): Boolean {
        return oldItem.numericId == newItem.numericId
    }

    override fun areContentsTheSame(oldItem: Topic, newItem: Topic): Boolean {
        // Compares only the name, the one field bind displays.
        return oldItem.name == newItem.name
    }
}
