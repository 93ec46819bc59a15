package app.view.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.features.Audience

@SuppressLint("DiscouragedApi")
fun Context.getFlavoredDrawable(@DrawableRes drawableId: Int, flavorTheme: Audience): Drawable? {
    // Falls back to the REGIONAL variant when the requested one is missing; null only if REGIONAL
    // is missing too.
    val resName = flavoredResourceName(drawableId, flavorTheme)

    val resId = this.resources.getIdentifier(resName, "drawable", this.packageName)
    if (resId != 0) {
        return ContextCompat.getDrawable(this, resId)
    }

    return if (flavorTheme == Audience.REGIONAL) {
        null
    } else {
        getFlavoredDrawable(drawableId, Audience.REGIONAL)
    }
}

@SuppressLint("DiscouragedApi")
fun Context.getFlavoredDrawableId(@DrawableRes drawableId: Int, flavorTheme: Audience): Int {
    val resName = flavoredResourceName(drawableId, flavorTheme)
    return this.resources.getIdentifier(resName, "drawable", this.packageName)
}

private fun Context.flavoredResourceName(resourceId: Int, flavorTheme: Audience): String {
    // Each audience name found is stripped first, so a name that already carries an audience does
    // not pick up a second suffix.
    val originalResourceName = resources.getResourceEntryName(resourceId)

    // If the original drawable name contains an audience name, remove it along with the underscore
    // next to it.
    val audienceNames = Audience.entries.map { it.audience }
    val updatedName = audienceNames.fold(originalResourceName) { drawableName, audience ->
        if (drawableName.contains(audience)) drawableName.removeSuffix(audience).removeSuffix("_") else drawableName
    }

    // Append the requested audience name. For example, if the original drawable name is `ic_home` and requested
    // audience is `audience`, then it will be converted to `ic_home_audience`.
    return "${updatedName}_${flavorTheme.audience}"
}
