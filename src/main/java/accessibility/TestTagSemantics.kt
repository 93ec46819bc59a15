/*
 * Both receivers make the same single assignment to the drawableId semantics property, so either
 * name sets the same value.
 */
package accessibility

import androidx.annotation.DrawableRes
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.semantics.drawableId

/** Exposes the drawable an image shows through semantics, where tests look it up. */
fun SemanticsPropertyReceiver.applyTestTagSemantics(@DrawableRes id: Int) {
    drawableId = id
}

fun SemanticsPropertyReceiver.setDrawableId(@DrawableRes id: Int) {
    drawableId = id
}
