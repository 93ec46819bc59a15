/*
 * Holds direct references to the teaser layout's views, taken from a WelveRixTeaserBinding under
 * the names TeaserCardView uses.
 */
package app.teaser

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.welverix.WelveRixTeaserBinding
import com.jaltevio.teaser.view.AnimatedButton

class TeaserViews(
    binding: WelveRixTeaserBinding?,
) {
    /**
     * Each property uses binding?.x!!, so a null binding throws NullPointerException during
     * construction. TeaserCardView passes its non-null binding.
     */
    val rootLayout: ConstraintLayout = binding?.contentLayout!!
    val headlineText: TextView = binding?.headline!!
    val leadText: TextView = binding?.leadText!!
    val tagText: AppCompatTextView = binding?.tagLabel!!
    val readIcon: AppCompatImageView = binding?.readCheckbox!!
    val commentCountText: TextView = binding?.commentsCount!!
    val commentsIcon: ImageView = binding?.commentIcon!!
    val savedButton: AnimatedButton = binding?.savedArticlesButton!!
}
