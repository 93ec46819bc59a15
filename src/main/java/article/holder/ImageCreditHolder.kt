/*
 * Shows an image credit line in an article list, using a padded TextView built in code rather than
 * inflated from a layout.
 */
package article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import article.R
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class ImageCreditHolder private constructor(itemView: View) : ContentViewHolder(itemView) {

    override fun bind(articleUi: ArticleUi, content: Content) {
        // The cast is unchecked, so binding any content other than ImageCreditContent throws
        // ClassCastException.
        val imageCreditContent = content as ImageCreditContent
        // The credit text is passed as the format argument of the article_lead_image_credit
        // string.
        val text = itemView.resources.getString(
            R.string.article_lead_image_credit,
            imageCreditContent.creditText
        )
        // The cast holds because create always builds the item view as a TextView.
        with(itemView as TextView) { this.text = text }
    }

    companion object {

        private fun createView(context: Context): View {
            return TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )

                val dimen = context.resources
                    .getDimensionPixelSize(R.dimen.viewMarginLarge)

                // Equal padding on all four sides; relative start and end keep it correct in
                // right-to-left layouts.
                setPaddingRelative(dimen, dimen, dimen, dimen)

                TextViewCompat.setTextAppearance(this, R.style.Text_TypographyCalloutRegular)
            }
        }

        fun create(context: Context): ImageCreditHolder {
            return ImageCreditHolder(createView(context))
        }
    }
}
