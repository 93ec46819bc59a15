/*
 * A concrete VideoCover with no overrides, giving the abstract video cover an instantiable form.
 */
package app.article.cover

import android.content.Context
import androidx.annotation.DrawableRes
import crops.CropSizes

class DefaultVideoCover(
    context: Context,
    imageRatioResolver: CropSizes,
    @DrawableRes appIcon: Int
) : VideoCover(context, imageRatioResolver, appIcon)
