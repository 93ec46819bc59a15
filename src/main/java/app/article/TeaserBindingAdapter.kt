/*
 * Gives one set of view references over either a vertical or a horizontal teaser binding, so
 * callers use the same properties for both layouts. Each property takes the view from the vertical
 * binding when it is non-null and otherwise falls back to the horizontal binding.
 */
package app.article

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import databinding.ViewHorizontalTeaserBinding
import databinding.ViewVerticalTeaserBinding
import com.jaltevio.teaser.view.AnimatedButton

open class TeaserBindingAdapter(
    private val overrides: ViewVerticalTeaserBinding?,
    private val views: ViewHorizontalTeaserBinding?,
) {

    /**
     * When overrides is null, views must be non-null, or the !! here throws NullPointerException
     * while the object is being constructed.
     */
    val thumbnail: ImageView = overrides?.thumbnail ?: views!!.thumbnail
    val animatedButton: AnimatedButton = overrides?.animatedButton ?: views!!.animatedButton
    val constraintLayout: ConstraintLayout = overrides?.constraintLayout ?: views!!.constraintLayout
    /**
     * Only the horizontal binding supplies a guideline, so this is null whenever views is null.
     */
    val guideline: Guideline? = views?.guideline
    val primaryImage: AppCompatImageView = overrides?.primaryImage ?: views!!.primaryImage
    val footerView: TextView = overrides?.footerView ?: views!!.footerView
    val composeView: ComposeView = overrides?.composeView ?: views!!.composeView
    val titleView: TextView = overrides?.titleView ?: views!!.titleView
    val subtitleView: AppCompatTextView = overrides?.subtitleView ?: views!!.subtitleView
    val timeView: TextView = overrides?.timeView ?: views!!.timeView
    val divider: View = overrides?.divider ?: views!!.divider
}
