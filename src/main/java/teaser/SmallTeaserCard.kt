/*
 * Differs from DefaultTeaserConfig in four flags and in the image dimen; the placeholder, the
 * drawable and flagged pass through unchanged. Unlike that class, it is final.
 */
package teaser

import android.content.res.Resources
import android.graphics.drawable.Drawable
import app.article.ui.PlaceholderSources
import teaserres.TeaserDimens

/**
 * The small teaser card: flat and compact, without lead text, with bottom actions and the short
 * image; horizontal small cards keep a fixed height (no subtype guideline). The flag selects the
 * locked variant, which shows its subtype.
 */
class SmallTeaserCard(
    override val placeholder: PlaceholderSources,
    override val emptyImageDrawable: Drawable,
    flagged: Boolean,
) : TeaserConfig {
    override val hasElevation: Boolean = false
    override val isCompact: Boolean = true
    /**
     * Only the locked variant shows a subtype; unlike on the large card, the subtype is not placed
     * against a guideline.
     */
    override val showSubtype: Boolean = flagged
    override val useSubtypeGuideline: Boolean = false
    override val hasBottomActions: Boolean = true
    override val showLeadText: Boolean = false

    /**
     * The height comes from the small dimen and is read on every call.
     */
    override fun teaserImageHeight(resources: Resources): Int =
        resources.getDimensionPixelSize(TeaserDimens.teaser_small_image_height)
}
