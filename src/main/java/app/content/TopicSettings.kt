/*
 * Contract for an editable set of notification types: add, remove or toggle types, set a
 * registration-type filter and an enabled flag, and commit or discard the edits. Query methods
 * report dirty, changed, editing, loaded, empty, expanded and visible states, along with tag
 * membership, a selected topic key, the Audience and a ShareTarget layout that may be null.
 */
package app.content

import app.feed.model.NotificationType2
import app.features.Audience
import app.feed.model.ShareTarget
import com.jaltevio.domain.model.Tag

interface TopicSettings {

    fun isDirty(): Boolean

    fun hasChanges(): Boolean

    fun isEditing(): Boolean

    fun isLoaded(): Boolean

    fun commit()

    fun discard()

    fun getTypes(): List<NotificationType2>

    fun getFilter(): NotificationType2.RegistrationType

    fun containsTag(tag: Tag): Boolean

    fun getSelectTopicKey(): String?

    fun selectRandomIndices(numberOfTopics: Int): List<Int>

    fun getSubscription(): Audience

    fun getLayout(): ShareTarget?

    fun setFilter(type: NotificationType2.RegistrationType)

    fun addType(type: NotificationType2)

    fun setEnabled(isOn: Boolean)

    fun isEmpty(): Boolean

    fun isExpanded(): Boolean

    fun isVisible(): Boolean

    fun toggleType(type: NotificationType2)

    fun removeType(type: NotificationType2)

    fun reset()

    fun collapse()

    fun dismiss()
}
