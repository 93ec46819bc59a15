/*
 * Fixes every TeaserConfig flag for the large card; only the placeholder, the drawable and the
 * flagged switch vary per instance. The class is open, so a subclass can override single flags.
 */
package teaser

import android.content.res.Resources
import android.graphics.drawable.Drawable
import app.article.ui.PlaceholderSources
import teaserres.TeaserDimens

/**
 * The large teaser card: raised, with lead text, bottom actions and the tall image. The flag
 * selects the locked variant, which shows its subtype.
 */
open class DefaultTeaserConfig(
    override val placeholder: PlaceholderSources,
    override val emptyImageDrawable: Drawable,
    flagged: Boolean,
) : TeaserConfig {
    override val hasElevation: Boolean = true
    override val isCompact: Boolean = false
    override val showSubtype: Boolean = flagged
    override val useSubtypeGuideline: Boolean = true
    override val hasBottomActions: Boolean = true
    override val showLeadText: Boolean = true

    /**
     * Reads the large height dimen on every call, as whole pixels from getDimensionPixelSize.
     */
    override fun teaserImageHeight(resources: Resources): Int =
        resources.getDimensionPixelSize(TeaserDimens.teaser_large_image_height)
}
