/*
 * Adapts an optional pin handle to a DisposableEffect result, releasing the pin on dispose and
 * doing nothing when the handle is null.
 */
package articlecomments.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.layout.PinnableContainer

class AdvertDisposable(private val adSlot: PinnableContainer.PinnedHandle?) : DisposableEffectResult {
    override fun dispose() {
        adSlot?.release()
    }
}
