package article.holder

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import app.content.TopicSettings
import app.features.Audience
import app.res.R
import app.res.StringIds
import app.resources.Drawables
import app.view.extensions.disableClickTemporarily
import app.view.extensions.getFlavoredDrawable
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import viewmodel.ArticleEvent

/**
 * The [RecyclerView.ViewHolder] that represents the in-feed placement list item [Content].
 *
 * This view is responsible for allowing the user to re-enable notifications
 * should notifications be disabled.
 * @param[itemView] top level view of the item.
 * @param[theme] [Audience] containing all theme related information.
 * @param[garlaTraRepository] [TopicSettings] containing the state relevant
 * to the in-feed placement.
 * @param[onButtonClick] callback to be invoked when the inner 'Action Button' is clicked.
 */
class GarlaTraHolder (
    itemView: View,
    private val theme: Audience,
    private val garlaTraRepository: TopicSettings,
    private val onButtonClick: (Boolean) -> Unit
): ContentViewHolder(itemView) {

    private val view = itemView
    private val actionButton: MaterialButton = itemView.requireViewById(R.id.btnAction)
    private val icon: AppCompatImageView = itemView.requireViewById(R.id.ivIcon)

    @StringRes
    private fun getButtonTextRes(): Int {
        // Empty repository state means permissions have not been granted yet; otherwise the button
        // leads to settings.
        return if (garlaTraRepository.isEmpty()) StringIds.article_notifications_placement_button_permissions_text
        else StringIds.article_notifications_placement_button_settings_text
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        actionButton.text = view.context.resources.getString(getButtonTextRes())
        icon.setImageDrawable(
            view.context
                .getFlavoredDrawable(
                    drawableId = Drawables.ic_article_notifications_placement,
                    flavorTheme = theme
                )
        )

        actionButton.setOnClickListener {
            // The repository state is read at click time, not at bind time, so the branch follows
            // any change since the last bind.
            if (garlaTraRepository.isEmpty()) {
                onButtonClick(true)
                // After asking for permissions the label is switched to the settings text right
                // away, before the next bind, so a second tap reads as going to settings.
                actionButton.text = view.context.resources.getString(
                    StringIds.article_notifications_placement_button_settings_text
                )
            } else {
                onButtonClick(false)
            }
            // Blocks repeated taps for 500 ms so one press cannot fire the callback twice.
            view.disableClickTemporarily(delayMillis = 500)
        }
    }

    override fun onAttached() {
        super.onAttached()
        // Emitted each time the item is attached, so scrolling it back into view reports it as
        // shown again.
        clicks.onNext(ArticleEvent.GarlaTraShown)
    }
}
