/*
 * Decides whether text to speech is offered and builds the matching playback controller. The
 * availability check reads the user session. The player choice rests on a single flag: a
 * media-backed controller when audio playback is enabled, and a dependency-free one otherwise.
 */
package texttospeech

import android.content.Context
import app.content.UserSession
import app.features.Entitlement
import app.media.playback.PlaybackController2
import app.media.playback.PlaybackController
import app.media.playback.PlaybackControllerImpl
import app.media4.MediaItemRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

object TextToSpeechFactory {

    fun isTextToSpeechAvailable(configRepository: UserSession): Boolean {
        // Any one condition is enough. For example, ads off and no purchase still give true when
        // accountId is non-empty.
        return configRepository.isAdsEnabled ||
            configRepository.hasPurchase(Entitlement.TEXT_TO_SPEECH) ||
            configRepository.accountId.isNotEmpty()
    }

    fun createPlayer(
        podcastMediaItemRepository: MediaItemRepository,
        audioPlaybackEnabledState: Boolean,
        context: Context,
        scope: CoroutineScope,
        mainDispatcher: CoroutineDispatcher,
    ): PlaybackController {
        // Only this branch uses the repository, context, scope and dispatcher; the fallback
        // ignores them.
        if (audioPlaybackEnabledState) {
            return PlaybackController2(podcastMediaItemRepository, context, scope, mainDispatcher)
        }

        return PlaybackControllerImpl()
    }
}
