/*
 * Shows a factbox row. bind casts the content to a factbox, fills the title and the HTML body, and
 * shows a sponsor line only for commercial boxes, with its wording picked from the sponsorship
 * type.
 */
package article.holder

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.di3.ArticleComponent
import app.res.R
import app.res.StringIds
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.FactboxContent

/**
 * Written (the class is not in the tree): a factbox in the article body, its title, its body (HTML,
 * links opened as the paragraphs' are) and, for commercial boxes, who it is with.
 */
class FactboxViewHolder(
    itemView: View,
    dependencies: ArticleComponent
) : ContentViewHolder(itemView) {

    private val titleText = itemView.requireViewById<TextView>(R.id.tvFactboxTitle)
    private val bodyText = itemView.requireViewById<TextView>(R.id.tvFactboxBody)
    private val sponsorText = itemView.requireViewById<TextView>(R.id.tvFactboxSponsor)

    init {
        // Set once per holder, so links in the body are handled by the router's movement method on
        // every bind.
        bodyText.movementMethod = dependencies.domainRouter()
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        // The adapter must hand this row factbox content; anything else throws ClassCastException
        // here.
        val factbox = content as FactboxContent
        titleText.text = factbox.title
        // A blank title is hidden rather than left as an empty line.
        titleText.visibility = if (factbox.title.isBlank()) View.GONE else View.VISIBLE
        // trim drops the whitespace that fromHtml leaves at the ends, such as the newlines after a
        // closing paragraph.
        bodyText.text = HtmlCompat.fromHtml(factbox.body, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
        if (factbox.isCommercial) {
            sponsorText.text = itemView.context.getString(sponsorLabel(factbox.sponsorshipType), factbox.sponsorshipName)
            sponsorText.visibility = View.VISIBLE
        } else {
            sponsorText.visibility = View.GONE
        }
    }

    /**
     * The first match wins, and case is ignored: a type of "Partnership advertiser" gives the
     * partnership label. A type that matches none gives sponsored_by, which is then formatted with
     * the sponsorship name.
     */
    private fun sponsorLabel(sponsorshipType: String): Int = when {
        sponsorshipType.contains("partnership", ignoreCase = true) -> StringIds.article_content_factbox_partnership_with
        sponsorshipType.contains("association", ignoreCase = true) -> StringIds.article_content_factbox_association_with
        sponsorshipType.contains("affiliate", ignoreCase = true) -> StringIds.article_content_factbox_affiliate
        sponsorshipType.contains("advertiser", ignoreCase = true) -> StringIds.article_content_factbox_advertiser_content
        else -> StringIds.article_content_factbox_sponsored_by
    }
}
