package imageplaceholder

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import app.ui.corners.CornerType

/**
 * Makes the solid drawables shown while images load, sized to the view they will fill.
 */
interface PlaceholderSource {
    fun createPlaceholder(res: Resources, theme: Resources.Theme): Drawable

    fun createPlaceholderForView(
        context: Context,
        viewId: String,
        imageWidth: Int,
        imageHeight: Int,
        placeholderColorRes: Int,
        cornersType: CornerType,
        cornersRadius: Float,
        useDefaultSizeEstimator: Boolean
    ): Drawable

    fun trackView(viewId: String, view: View)
}
