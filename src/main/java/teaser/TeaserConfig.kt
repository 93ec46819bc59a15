/*
 * The implementations shown fix the flags as constants and differ only in their values and their
 * image dimen. HighlightConfigMarker has no members; a config opts in by implementing it alongside
 * TeaserConfig.
 */
package teaser

import android.content.res.Resources
import android.graphics.drawable.Drawable
import app.article.ui.PlaceholderSources

/**
 * What a teaser card shows and how it is sized: the placeholder picks the vertical (empty) or
 * horizontal (article) layout, the empty-image drawable stands in when there is no image.
 */
interface TeaserConfig {
    val placeholder: PlaceholderSources
    val emptyImageDrawable: Drawable
    val hasElevation: Boolean
    val isCompact: Boolean
    val showSubtype: Boolean
    val useSubtypeGuideline: Boolean
    val hasBottomActions: Boolean
    val showLeadText: Boolean

    /**
     * Takes Resources, so the pixel height comes from the caller's resources.
     */
    fun teaserImageHeight(resources: Resources): Int
}

/** Marks configs whose headline takes the highlighted style. */
interface HighlightConfigMarker
