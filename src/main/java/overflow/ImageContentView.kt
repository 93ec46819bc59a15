/*
 * Builds a two-column row, with the image on one side and the paragraphs that fit beside it on the
 * other, above one full-width text view. setOverFlowContent fills all three from one
 * OverFlowingContent. It reads the colours and the placeholder provider stored earlier, so
 * setColors and attachSettings belong before it.
 */
package overflow

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.article.detail.MediaContentViewColors
import app.resources.Dimens
import app.ui.components.ViewUtils
import app.ui.corners.CornerType
import app.resources.ColorRes
import com.bumptech.glide.Glide
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.content.ParagraphContent
import placeholder.PlaceholderProvider

/**
 * A portrait image in the article body with the paragraphs that fit beside it
 * ([OverFlowingContent], made by ArticleOverflowSplitter), and below both the paragraph that runs
 * past the image. A tap on the image calls the listener.
 */
class ImageContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * adjustViewBounds keeps the image's aspect ratio, so the row's height follows the image at
     * the width it is given.
     */
    private val imageView = ImageView(context).apply { adjustViewBounds = true }
    private val besideColumn = LinearLayout(context).apply { orientation = VERTICAL }
    private val overflowText = TextView(context)
    private var placeholderProvider: PlaceholderProvider? = null
    private var colors = MediaContentViewColors.create(context)

    init {
        orientation = VERTICAL
        val margin = resources.getDimensionPixelSize(Dimens.viewMarginLarge)
        setPadding(margin, 0, margin, 0)
        val row = LinearLayout(context).apply { orientation = HORIZONTAL }
        // Both children have zero width and weight 1, so they split what is left after the margin.
        // In a 1000 px row with a 48 px margin, each gets 476 px.
        row.addView(imageView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(besideColumn, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = margin })
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(overflowText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun attachSettings(placeholderProvider: PlaceholderProvider?, view: ImageContentView) {
        this.placeholderProvider = placeholderProvider
        placeholderProvider?.trackView(TAG, view)
    }

    /**
     * Recolours the full-width text at once. Beside-column paragraphs take colors only when
     * setOverFlowContent builds them, so ones already shown keep their old colours.
     */
    fun setColors(colors: MediaContentViewColors) {
        this.colors = colors
        overflowText.setTextColor(colors.contentColor)
        overflowText.setLinkTextColor(colors.paragraphLinkColor)
    }

    fun setOverFlowContent(overFlowContent: OverFlowingContent, listener: () -> Unit) {
        // Clears the previous paragraphs, so a reused view never shows two contents' text.
        besideColumn.removeAllViews()
        // Only ParagraphContent entries become text views; any other kind in the list is skipped.
        overFlowContent.paragraphs.filterIsInstance<ParagraphContent>().forEach { paragraph ->
            besideColumn.addView(TextView(context).apply {
                text = html(paragraph.text)
                setTextColor(colors.contentColor)
                setLinkTextColor(colors.paragraphLinkColor)
            })
        }
        overflowText.text = html(overFlowContent.overFlowParagraph.text)
        imageView.setOnClickListener { listener() }

        val image = overFlowContent.image
        val placeholder = placeholderProvider?.createPlaceholderForView(
            context, TAG, image.width, image.height, ColorRes.SurfaceLayer_Fill, CornerType.NoCorners, 0f, false
        )
        // With no provider the placeholder is null and the image starts empty. An empty URL starts
        // no load, so whatever placeholder was set stays shown.
        imageView.setImageDrawable(placeholder)
        // Glide must not start a load for a finishing or destroyed activity.
        val activity = ViewUtils.findActivity(this)
        if (activity != null && !activity.isFinishing && !activity.isDestroyed && image.url.isNotEmpty()) {
            Glide.with(this).load(image.url).placeholder(placeholder).into(imageView)
        }
    }

    /**
     * Parses in compact mode and trims whitespace at both ends, such as the line break a closing
     * block tag leaves, so no text view ends on a blank line.
     */
    private fun html(text: String) = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()

    private companion object {
        // Key under which the placeholder provider tracks this view and makes its placeholders.
        const val TAG = "ImageContentView"
    }
}
