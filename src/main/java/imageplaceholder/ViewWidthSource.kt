package imageplaceholder

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View

/**
 * Remembers the laid-out width of image views by id, one width per orientation.
 */
interface ViewWidthSource {
    fun getWidth(resources: Resources, viewId: String): Int

    fun whenLaidOut(viewId: String, view: View)

    data class OrientationWidths(val widthPortrait: Int, val widthLandscape: Int) {
        fun resolveWidth(resources: Resources): Int =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) widthLandscape
            else widthPortrait
    }
}
