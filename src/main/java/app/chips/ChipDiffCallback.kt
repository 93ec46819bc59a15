/*
 * Tells the list differ how chips compare. Items match when their concrete class matches. Contents
 * match when class, selection and, for topics, topicKey all agree.
 */
package app.chips

import androidx.recyclerview.widget.DiffUtil
import app.menu.MenuItem2

class ChipDiffCallback : DiffUtil.ItemCallback<MenuItem2>() {

    override fun areContentsTheSame(oldItem: MenuItem2, newItem: MenuItem2): Boolean {
        val isTheSameType = oldItem.javaClass == newItem.javaClass
        val isTheSameSelection = oldItem.isSelected == newItem.isSelected
        return when {
            !isTheSameType -> false
            !isTheSameSelection -> false
            newItem is MenuItem2.Topic && oldItem is MenuItem2.Topic -> oldItem.topicKey == newItem.topicKey
            else -> true
        }
    }

    /**
     * So two Topic items with different keys count as one item whose contents changed.
     */
    override fun areItemsTheSame(oldItem: MenuItem2, newItem: MenuItem2): Boolean {
        return oldItem.javaClass == newItem.javaClass
    }
}
