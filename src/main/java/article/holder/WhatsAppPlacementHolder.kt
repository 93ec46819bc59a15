/*
 * Binds the WhatsApp placement. Listeners are set once in init and call the placement and dismiss
 * callbacks, while each bind only refills the texts and the icon flavoured for the audience.
 */
package article.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.features.Audience
import app.res.R
import app.res.StringIds
import app.resources.Drawables
import app.view.extensions.disableClickTemporarily
import app.view.extensions.getFlavoredDrawable
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

/**
 * The article page's "join our WhatsApp group" placement: a tap on the button joins, the close
 * icon dismisses the placement; the icon follows the app's audience.
 */
class WhatsAppPlacementHolder(
    view: View,
    private val liveBlogAudience: Audience,
    private val onPlacementClick: () -> Unit,
    private val onDismissClick: () -> Unit,
) : ContentViewHolder(view) {

    /**
     * Views are looked up once per holder; requireViewById throws if the layout lacks one of them.
     */
    private val titleText = view.requireViewById<AppCompatTextView>(R.id.lblTitle)
    private val descriptionText = view.requireViewById<AppCompatTextView>(R.id.lblDescription)
    private val actionButton = view.requireViewById<MaterialButton>(R.id.btnAction)
    private val iconView = view.requireViewById<AppCompatImageView>(R.id.ivIcon)
    private val dismissButton = view.requireViewById<View>(R.id.ivDismiss)

    init {
        // Set once in init, since nothing in these listeners depends on the bound article.
        actionButton.setOnClickListener {
            // The callback runs first, so only the taps after it are held off for
            // CLICK_DEBOUNCE_MS.
            onPlacementClick()
            // Repeat taps within half a second are ignored.
            it.disableClickTemporarily(CLICK_DEBOUNCE_MS)
        }
        dismissButton.setOnClickListener { onDismissClick() }
    }

    /**
     * The arguments are unused: every placement looks the same, apart from the icon chosen for
     * liveBlogAudience.
     */
    override fun bind(articleUi: ArticleUi, content: Content) {
        val context = itemView.context
        titleText.text = context.getString(StringIds.article_whatsapp_placement_title)
        descriptionText.text = context.getString(StringIds.article_whatsapp_placement_description)
        actionButton.text = context.getString(StringIds.article_whatsapp_placement_button_text)
        iconView.setImageDrawable(context.getFlavoredDrawable(Drawables.ic_article_whatsapp_placement, liveBlogAudience))
    }

    private companion object {
        const val CLICK_DEBOUNCE_MS = 500L
    }
}
