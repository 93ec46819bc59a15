/*
 * Defines three typed Compose semantics properties for drawable id, image URL and markdown text.
 * The private keys are reached only through delegated receiver properties, and withKey sets the
 * drawable id.
 */
package app.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

private val drawableIdKey = SemanticsPropertyKey<Int>("DrawableResId")
private val imageUrlKey = SemanticsPropertyKey<String>("ImageUrl")
private val markdownTextKey = SemanticsPropertyKey<String>("MarkdownText")

var SemanticsPropertyReceiver.drawableId by drawableIdKey
var SemanticsPropertyReceiver.imageUrl by imageUrlKey
var SemanticsPropertyReceiver.markdownText by markdownTextKey

/** Marks a node with the id of the drawable it shows. */
fun SemanticsPropertyReceiver.withKey(drawableResId: Int) {
    drawableId = drawableResId
}
