/*
 * A KonfettiView built from the given context; play hands the effect list unchanged to
 * KonfettiView.start.
 */
package overlay

import android.content.Context
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.xml.KonfettiView

/** The success overlay (written): a full-size confetti view that plays the given effects. */
class AnimatedOverlayView(context: Context?) : KonfettiView(context) {
    fun play(parties: List<Party>) {
        start(parties)
    }
}
