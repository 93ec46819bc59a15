/*
 * Describes one launcher shortcut: a stable id, a display name, an icon given either as a bitmap
 * or a drawable resource id, and the intent it fires.
 */
package shortcuts

import android.content.Intent
import android.graphics.Bitmap
import androidx.annotation.DrawableRes

data class Shortcut(val id: String, val name: String, val icon: ShortcutIcon, val intent: Intent) {

    sealed class ShortcutIcon {
        data class BitmapIcon(val bitmap: Bitmap) : ShortcutIcon() {
            override fun toString() = "Bitmap(bitmap=$bitmap)"
        }

        data class DrawableIcon(@DrawableRes val drawableRes: Int) : ShortcutIcon() {
            override fun toString() = "Drawable(drawableRes=$drawableRes)"
        }
    }
}
