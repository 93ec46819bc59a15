/*
 * Hosts the mini player as a Compose view inside a fragment, and disposes the composition when the
 * view tree's lifecycle is destroyed. The player's callback ignores both arguments and releases
 * the hosting activity only if it implements Releasable.
 */
package player.mini

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.media.playback.Releasable
import app.miniplayer.PodcastAudioPlayer

class MiniPlayerControlsFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PodcastAudioPlayer { _, _ ->
                    activity?.let { (it as? Releasable)?.release() }
                }
            }
        }
    }
}
