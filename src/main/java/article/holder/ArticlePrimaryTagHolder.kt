/*
 * Binds a row inviting the user to follow the article's primary tag. bind fills the title,
 * description and icon at once, then looks up the tag's topic in a coroutine on the lifecycle
 * scope. When that lookup returns, it switches the action button between an added state and an add
 * state. Only the add state gets a click listener; a tap calls onClick and then briefly blocks
 * clicks on the whole row. A failed topic lookup is only logged, leaving the button as it was.
 */
package article.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content
import app.content.TopicRepository
import app.features.Audience
import app.res.R
import app.res.StringIds
import app.resources.Drawables
import app.view.extensions.disableClickTemporarily
import app.view.extensions.getFlavoredDrawable
import auth3.AuthManager
import kotlinx.coroutines.launch
import logging.Logger

class ArticlePrimaryTagHolder(
    itemView: View,
    private val theme: Audience,
    private val tag: Tag,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val topicRepository: TopicRepository,
    private val loginRepository: AuthManager,
    private val onClick: () -> Unit,
) : ContentViewHolder(itemView) {

    private val rootView = itemView
    private val titleText = itemView.requireViewById<AppCompatTextView>(R.id.lblTitle)
    private val descriptionText = itemView.requireViewById<AppCompatTextView>(R.id.lblDescription)
    private val actionButton = itemView.requireViewById<MaterialButton>(R.id.btnAction)
    private val iconView = itemView.requireViewById<AppCompatImageView>(R.id.ivIcon)

    /**
     * Logged-out users always count as not following, and a null topic also yields false, so the
     * button then shows the add state.
     */
    private fun isTopicFollowed(topic: Topic?): Boolean {
        if (!loginRepository.isLoggedIn) return false
        return topic?.isSelected ?: false
    }

    /**
     * Icon and label come from the same flag so they always agree, e.g. true gives the check icon
     * with the added text.
     */
    private fun updateButton(isSelected: Boolean) {
        val iconId = if (isSelected) {
            Drawables.ic_small_check
        } else {
            Drawables.ic_small_add
        }
        actionButton.icon = ContextCompat.getDrawable(rootView.context, iconId)
        val stringId = if (isSelected) {
            StringIds.article_primary_tag_placement_added_button_text
        } else {
            StringIds.article_primary_tag_placement_add_button_text
        }
        actionButton.text = rootView.context.getString(stringId)

        if (isSelected) {
            actionButton.isClickable = false
        } else {
            actionButton.isClickable = true
            actionButton.setOnClickListener {
                onActionClick(it)
            }
        }
    }

    private fun onActionClick(view: View) {
        onClick.invoke()
        // Disables the root for CLICK_DEBOUNCE_MS (500 ms) after the callback, so a quick second
        // tap does not fire onClick again.
        rootView.disableClickTemporarily(CLICK_DEBOUNCE_MS)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        // The name resolved here, not tag.name, is the key for the topic lookup; tag.name is only
        // used in the title.
        val tagName = topicRepository.getTagName(tag)

        lifecycleScope.launch {
            runCatching {
                topicRepository.getTopic(tagName)
            }.onSuccess {
                updateButton(isTopicFollowed(it))
            }.onFailure {
                Logger.error(it)
            }
        }

        titleText.text = rootView.context.getString(StringIds.article_primary_tag_placement_title, tag.name)
        descriptionText.text = rootView.context.getString(StringIds.article_primary_tag_placement_description)
        iconView.setImageDrawable(itemView.context.getFlavoredDrawable(Drawables.ic_article_primary_tag_placement, theme))
    }

    private companion object {
        private const val CLICK_DEBOUNCE_MS = 500L
    }
}
