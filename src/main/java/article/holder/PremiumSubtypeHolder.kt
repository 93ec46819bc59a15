/*
 * Shows or hides the premium subtype icon according to a flag fixed at construction. On each bind
 * it paints the background reached through itemView.rootView, using the opinion fill for opinion
 * articles and the content fill otherwise.
 */
package article.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.res.R
import app.resources.ColorRes
import app.view.extensions.setGone
import app.view.extensions.setVisible
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class PremiumSubtypeHolder(
    itemView: View,
    private var shouldDisplayPremiumSubtype: Boolean
) : ContentViewHolder(itemView) {

    private val ivPremiumSubtype = itemView.requireViewById<AppCompatImageView>(R.id.ivPremiumSubType)

    override fun bind(articleUi: ArticleUi, content: Content) {
        with(itemView) {
            this.rootView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (articleUi.isOpinion) ColorRes.OpinionLayer_Fill
                    else ColorRes.ContentLayer_Fill
                )
            )
        }

        // The flag is never reassigned in this class, so every bind gives the same icon
        // visibility.
        if (shouldDisplayPremiumSubtype) ivPremiumSubtype.setVisible()
        else ivPremiumSubtype.setGone()
    }
}
