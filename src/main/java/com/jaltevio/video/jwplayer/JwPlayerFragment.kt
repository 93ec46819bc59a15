/*
 * Runs a JW Player video screen driven by an MVI view model. Player callbacks and lifecycle steps
 * go out as JwPlayerEvent values on a relay that subscribers reach through subscribe. Rendered
 * State arrives through accept, and side effects go through handleSideEffect to the setup,
 * view-toggle, metadata and navigation helpers. The player, analytics media session and
 * keep-screen-on handler are all created when a Setup side effect runs, and the session and
 * handler are released in onDestroy. Milestone cues at fixed percentages of the content duration
 * are registered as external metadata, and each reported cue goes out as a Metadata event.
 */
package com.jaltevio.video.jwplayer

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.playlists.ExternalMetadata
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.video.R
import app.idling2.IdlingResourceContract
import com.jaltevio.video.databinding.FragmentJwplayerVideoBinding
import com.jaltevio.video.jwplayer.JwPlayerFeature.SideEffect
import com.jaltevio.video.jwplayer.JwPlayerFeature.State
import com.jaltevio.video.util.VideoInput

import zallavan.analytics.Zallavan
import zallavan.analytics.ZallavanMediaSession

import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.ExternalMetadataEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent

import app.analytics3.ArticleReadTracker

import relay.EventRelays
import app.view.extensions.viewBinding
import app.resources.BackPressHandler
import com.jwplayer.pub.api.JWPlayer
import listener.PlayerListenerAdapter
import listener.PlayerListener
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import dialog.ErrorDialog
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import mvi.StateConsumer
import mvi.EventSource

class JwPlayerFragment :
    BaseJwPlayerFragment(R.layout.fragment_jwplayer_video),
    EventSource<JwPlayerEvent>,
    StateConsumer,
    PlayerListener {

    /**
     * Percentages of the content duration; each value is also used as the id of its metadata cue.
     */
    companion object {
        private const val MILESTONE_25 = 25
        private const val MILESTONE_50 = 50
        private const val MILESTONE_75 = 75
        private const val MILESTONE_95 = 95
    }

    /**
     * Assigned in onViewCreated; rendering an Error state or applying metadata before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoInput: VideoInput
    /**
     * Stays null until the async player callback in setupPlayer runs, so the null-safe calls
     * elsewhere do nothing before then.
     */
    private var player: JWPlayer? = null
    private var mediaSession: ZallavanMediaSession? = null
    /**
     * Public lateinit fields are set from outside this class; videoIdlingResource must be set
     * before onPlay or hideVideoView run, or access throws.
     */
    lateinit var analytics: ArticleReadTracker
    lateinit var videoIdlingResource: IdlingResourceContract
    private var keepScreenOnHandler: KeepScreenOnHandler? = null
    private val backPressHandler = BackPressHandler()

    private val binding by viewBinding(
        FragmentJwplayerVideoBinding::bind
    )

    private val viewModel: JwPlayerViewModel by viewModels()
    private val navArgs: JwPlayerArgs by navArgs()
    private val eventSubject = EventRelays.create<JwPlayerEvent>()

    override fun subscribe(observer: Observer<JwPlayerEvent>): Disposable = eventSubject.subscribe(observer)

    override fun onStart() {
        super.onStart()
        emitEvent(JwPlayerEvent.Start)
    }

    /**
     * A null event is dropped, so no Error event is emitted.
     */
    override fun onError(errorEvent: ErrorEvent?) {
        errorEvent?.let {
            emitEvent(
                JwPlayerEvent.Error(
                    it.errorCode
                )
            )
        }
    }
    /**
     * Reaching ready hides the loading view and shows the player before the view model is told.
     */
    override fun onReady(readyEvent: ReadyEvent?) {
        showLoader()
        emitEvent(JwPlayerEvent.Ready)
    }

    override fun onExternalMetadata(externalMetaDataEvent: ExternalMetadataEvent?) {
        externalMetaDataEvent?.externalMetadata?.let {
            emitEvent(JwPlayerEvent.Metadata(it.id))
        }
    }

    override fun onPlay(playEvent: PlayEvent?) {
        emitEvent(JwPlayerEvent.Play)
        // Balances the increment in hideVideoView, so the idling resource counts as busy until
        // playback actually starts.
        videoIdlingResource.release()
    }

    override fun onPause(pauseEvent: PauseEvent?) {
        emitEvent(JwPlayerEvent.Pause)
    }

    override fun onComplete(completeEvent: CompleteEvent?) {
        emitEvent(JwPlayerEvent.Complete)
    }

    /**
     * The session is nulled after closing, so a late setup callback cannot close it a second time.
     */
    override fun onDestroy() {
        keepScreenOnHandler?.release()
        mediaSession?.close()
        mediaSession = null
        super.onDestroy()
    }

    override fun accept(model: Any?) {
        // Any model that is not a State throws ClassCastException.
        renderState(model as State)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        videoInput = VideoInput(
            articleUi = navArgs.articleUi,
            topic = navArgs.topic,
            content = navArgs.content as VideoContent
        )
        // Bound to the fragment lifecycle rather than the view lifecycle, so the handler outlives
        // view recreation.
        registerBackHandler(activity, lifecycle) { handleBackPress() }
    }

    fun registerBackHandler(activity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        backPressHandler.bind(activity, lifecycle, onBackPressed)
    }

    fun renderState(state: State) = when (state) {
        State.Empty -> Unit
        is State.Error -> {
            // After showing the error, a Content event with the template URL asks the view model
            // to load the video again.
            ErrorDialog().show(requireActivity(), state.error)

            emitEvent(
                JwPlayerEvent.Content(
                    videoInput,
                    getString(R.string.jw_content_template_url)
                )
            )
        }
    }

    fun handleSideEffect(sideEffect: SideEffect) = when (sideEffect) {
        SideEffect.ShowLoader -> showLoader()
        SideEffect.HideVideo -> hideVideoView()
        SideEffect.ApplyMetadata -> applyMetadataMarkers()
        SideEffect.NavigateBack -> navigateBack()
        is SideEffect.Setup -> setupPlayer(sideEffect.playerConfig)
    }

    fun emitEvent(event: JwPlayerEvent) {
        eventSubject.onNext(event)
    }

    private fun applyMetadataMarkers() {
        // With a duration of 200, the four cues fall at 50, 100, 150 and 190.
        val duration = videoInput.content.duration
        player?.setExternalMetadata(
            listOf(
                createExternalMetadata(duration, MILESTONE_25),
                createExternalMetadata(duration, MILESTONE_50),
                createExternalMetadata(duration, MILESTONE_75),
                createExternalMetadata(duration, MILESTONE_95)
            )
        )
    }

    /**
     * Start and end time are the same, so each cue marks a single point.
     */
    private fun createExternalMetadata(videoDuration: Int, milestonePercentage: Int): ExternalMetadata =
        ExternalMetadata(
            milestonePercentage,
            milestoneTime(videoDuration.toDouble(), milestonePercentage),
            milestoneTime(videoDuration.toDouble(), milestonePercentage)

        )

    /**
     * Dividing as a Double keeps fractions: a duration of 90 at 25 percent gives 22.5, not 22.
     */
    private fun milestoneTime(videoDuration: Double, milestonePercentage: Int) =
        (videoDuration / 100) * milestonePercentage

    /**
     * In fullscreen, the first back press only leaves fullscreen; a second press navigates up.
     */
    private fun handleBackPress() {
        player?.let {
            if (it.fullscreen) {
                it.setFullscreen(false, true)
            } else {
                navigateBack()
            }
        } ?: navigateBack()
    }

    private fun setupPlayer(playerConfig: PlayerConfig) {
        // The callback is tied to viewLifecycleOwner, so it is not delivered against a destroyed
        // view.
        binding.playerView.getPlayerAsync(
            requireActivity(),
            viewLifecycleOwner
        ) {
            it.setup(playerConfig)
            player = it

            // The session opened here is closed by the next setup (a reload after an error), or
            // closed and cleared in onDestroy.
            mediaSession?.close()
            mediaSession = Zallavan.openMediaSession()
            // The adapter forwards player events both to the session and to this fragment's
            // PlayerListener callbacks.
            mediaSession?.attachPlayer(PlayerListenerAdapter(it, this))

            // Built after player is assigned, so the handler receives the fresh instance.
            keepScreenOnHandler = KeepScreenOnHandler(player, requireActivity().window)
        }
    }

    /**
     * Hides the loading view and reveals the player; hideVideoView does the reverse.
     */
    private fun showLoader() {
        binding.loadingView.hide()
        binding.playerView.visibility = View.VISIBLE
    }

    private fun hideVideoView() {
        // Marks the idling resource busy until onPlay releases it.
        videoIdlingResource.increment()
        binding.loadingView.show()
        binding.playerView.visibility = View.INVISIBLE
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }
}
