/*
 * Small view helpers for enlarging a touch target, finding the hosting Activity, reading the
 * themed action bar height and checking orientation.
 */
package app.ui.components

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View

object ViewUtils {
    /**
     * getHitRect gives bounds in the parent's coordinates, and each side of focusArea is an
     * outward margin, so left 10 and right 10 widen a 48px view to 68px.
     */
    fun createTouchDelegate(targetView: View, focusArea: Rect): TouchDelegate {
        val viewRect = Rect()
        targetView.getHitRect(viewRect)

        viewRect.right += focusArea.right
        viewRect.bottom += focusArea.bottom
        viewRect.left -= focusArea.left
        viewRect.top -= focusArea.top

        return TouchDelegate(viewRect, targetView)
    }

    fun findActivity(context: Context?): Activity? {
        var ctxt = context

        // Peels off ContextWrapper layers until an Activity appears, and a non-wrapper context or
        // an exhausted chain gives null.
        while (ctxt is ContextWrapper) {
            if (ctxt is Activity) {
                return ctxt
            }
            ctxt = ctxt.baseContext
        }
        return null
    }

    fun findActivity(view: View?): Activity? = view?.context?.let { findActivity(it) }


    fun getActionBarSize(res: Resources, theme: Resources.Theme): Int {
        // Calculate ActionBar height
        val tv = TypedValue()
        var actionBarHeight = 0
        // Returns 0 when the theme has no actionBarSize, and otherwise converts the dimension to
        // pixels with the display metrics.
        if (theme.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                res.displayMetrics
            )
        }
        return actionBarHeight
    }

    fun Resources.isLandscape(): Boolean = Configuration.ORIENTATION_LANDSCAPE == configuration.orientation

}
