/*
 * Pairs a display title and lookup key with a drawable resource id.
 */
package app.feed.model

import androidx.annotation.DrawableRes

data class AppIcon(
    val title: String,
    val key: String,
    @DrawableRes val imageResId: Int
)
