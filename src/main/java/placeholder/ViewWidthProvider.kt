/*
 * Caches measured view widths by id, separately for portrait and landscape, so placeholders can be
 * sized to a view before it is drawn again. whenLaidOut stores the width at once if the view is
 * already laid out, otherwise on its next layout change. getWidth returns the width for the
 * current orientation, or 0 when none is recorded. The orientation lookup can be injected and
 * defaults to the configuration orientation of the passed resources. Orientations other than
 * portrait or landscape throw IllegalArgumentException.
 */
package placeholder

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import imageplaceholder.ViewWidthSource
import imageplaceholder.ViewWidthSource.OrientationWidths

internal class ViewWidthProvider(
    private val orientation: (Resources) -> Int = { it.configuration.orientation }
) : ViewWidthSource {
    private val widthsByViewId: MutableMap<String, OrientationWidths> = mutableMapOf()

    // When an entry exists, resolveWidth can still return 0 if only the other orientation has been
    // measured.
    override fun getWidth(resources: Resources, viewId: String): Int = widthsByViewId[viewId]?.resolveWidth(resources) ?: 0

    override fun whenLaidOut(viewId: String, view: View) {
        val resources = view.resources

        // A width already stored for the current orientation is kept and never remeasured.
        if (getWidth(resources, viewId) > 0) return

        if (view.isLaidOut && !view.isLayoutRequested) {
            storeWidth(resources, viewId, view.measuredWidth)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    changedView: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing itself first makes the listener fire only once, so later relayouts
                    // don't overwrite the stored width.
                    changedView.removeOnLayoutChangeListener(this)
                    storeWidth(resources, viewId, view.measuredWidth)
                }
            })
        }
    }

    fun storeWidth(resources: Resources, viewId: String, measuredWidth: Int) {
        // The new entry keeps the other orientation's stored width: with landscape 1200 already
        // stored, measuring 600 in portrait yields portrait 600 and landscape 1200.
        val widths = when (val current = currentOrientation(resources)) {
            Configuration.ORIENTATION_PORTRAIT -> OrientationWidths(
                widthPortrait = measuredWidth,
                widthLandscape = widthFor(viewId, Configuration.ORIENTATION_LANDSCAPE)
            )

            Configuration.ORIENTATION_LANDSCAPE -> OrientationWidths(
                widthPortrait = widthFor(viewId, Configuration.ORIENTATION_PORTRAIT),
                widthLandscape = measuredWidth
            )

            else -> throw IllegalArgumentException("Unknown orientation $current")
        }
        widthsByViewId[viewId] = widths
    }

    // Returns 0 when the view id has no entry yet.
    private fun widthFor(originalViewId: String, orientation: Int): Int {
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> widthsByViewId[originalViewId]?.widthPortrait ?: 0
            Configuration.ORIENTATION_LANDSCAPE -> widthsByViewId[originalViewId]?.widthLandscape ?: 0
            else -> throw IllegalArgumentException("Unknown orientation $orientation")
        }
    }

    private fun currentOrientation(resources: Resources): Int = orientation(resources)

    private fun OrientationWidths.resolveWidth(resources: Resources): Int = when (val current = currentOrientation(resources)) {
        Configuration.ORIENTATION_PORTRAIT -> widthPortrait
        Configuration.ORIENTATION_LANDSCAPE -> widthLandscape
        else -> throw IllegalArgumentException("Unknown orientation $current")
    }
}
